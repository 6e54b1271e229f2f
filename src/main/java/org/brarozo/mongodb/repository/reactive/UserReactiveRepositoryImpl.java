/*
 * Reactive repository for User entities keyed by Long ids; ReactiveMongoRepositoryImpl supplies
 * all its behaviour.
 */
package org.brarozo.mongodb.repository.reactive;

import org.brarozo.mongodb.repository.model.User;
import org.brarozo.mongodb.reactive.ReactiveMongoRepositoryImpl;

public class UserReactiveRepositoryImpl extends ReactiveMongoRepositoryImpl<User, Long> {

    public UserReactiveRepositoryImpl() {
        // Reads the static MongoSessionInstance.mongoSession field when each instance is built.
        super(MongoSessionInstance.mongoSession);
    }

}
