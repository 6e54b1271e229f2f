/*
 * Supplies the reactive MongoDB client and the database handle that repositories work against.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.reactivestreams.client.MongoClient;
import com.mongodb.reactivestreams.client.MongoDatabase;

public interface ReactiveMongoSession {
    MongoDatabase getDatabase();

    MongoClient getMongoClient();
}
