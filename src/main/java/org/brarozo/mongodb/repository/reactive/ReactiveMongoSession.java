/*
 * Gives access to a reactive MongoDB client and a database handle to work with.
 */
package org.brarozo.mongodb.repository.reactive;

import com.mongodb.reactivestreams.client.MongoClient;
import com.mongodb.reactivestreams.client.MongoDatabase;

public interface ReactiveMongoSession {
    public MongoDatabase getDatabase();
    public MongoClient getMongoClient();
}
