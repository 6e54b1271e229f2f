package org.brarozo.mongodb.repository.reactive;

import org.brarozo.mongodb.repository.model.User;

public class UserReactiveRepositoryImpl extends ReactiveMongoRepositoryImpl<User, Long> {

    public UserReactiveRepositoryImpl() {
        super(MongoSessionInstance.mongoSession);
    }

}
