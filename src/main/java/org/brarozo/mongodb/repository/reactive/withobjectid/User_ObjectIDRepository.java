/*
 * Reactive repository for User_ObjectID entities keyed by BSON ObjectId values, with all behaviour
 * inherited from ReactiveMongoRepositoryImpl.
 */
package org.brarozo.mongodb.repository.reactive.withobjectid;

import org.bson.types.ObjectId;
import org.brarozo.mongodb.repository.model.User_ObjectID;
import org.brarozo.mongodb.repository.reactive.MongoSessionInstance;
import org.brarozo.mongodb.reactive.ReactiveMongoRepositoryImpl;

public class User_ObjectIDRepository extends ReactiveMongoRepositoryImpl<User_ObjectID, ObjectId> {

    public User_ObjectIDRepository() {
        // Uses the same static session field as the Long and String keyed repositories.
        super(MongoSessionInstance.mongoSession);
    }

}
