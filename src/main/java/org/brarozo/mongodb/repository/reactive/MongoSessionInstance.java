package org.brarozo.mongodb.repository.reactive;

import org.brarozo.mongodb.reactive.DefaultReactiveMongoSession;

/**
 * The session of the ready repositories, on the system properties mongodb.uri and mongodb.database.
 */
public class MongoSessionInstance {
    public static final DefaultReactiveMongoSession mongoSession = new DefaultReactiveMongoSession(
            System.getProperty("mongodb.uri", "mongodb://localhost:27017"),
            System.getProperty("mongodb.database", "test"));
}
