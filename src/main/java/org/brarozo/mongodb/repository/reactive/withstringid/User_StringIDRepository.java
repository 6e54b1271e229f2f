/*
 * Reactive repository for User_StringID entities keyed by plain String ids, inheriting everything
 * from ReactiveMongoRepositoryImpl.
 */
package org.brarozo.mongodb.repository.reactive.withstringid;

import org.brarozo.mongodb.repository.model.User_StringID;
import org.brarozo.mongodb.repository.reactive.MongoSessionInstance;
import org.brarozo.mongodb.reactive.ReactiveMongoRepositoryImpl;

public class User_StringIDRepository extends ReactiveMongoRepositoryImpl<User_StringID, String> {

    public User_StringIDRepository() {
        // Shares the static session field read by the other two repositories.
        super(MongoSessionInstance.mongoSession);
    }

}
