/*
 * Opens a reactive MongoDB client from a connection string and holds one database handle set up
 * with a write concern and read preference, using defaults when either is null. The client and
 * handle are built once in the constructor and returned unchanged by the getters, so every caller
 * shares the same instances.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.ReadPreference;
import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoClient;
import com.mongodb.reactivestreams.client.MongoClients;
import com.mongodb.reactivestreams.client.MongoDatabase;

import lombok.NonNull;

public class DefaultReactiveMongoSession implements  ReactiveMongoSession {

    private final MongoClient mongoClient;

    private final WriteConcern writeConcern;

    private final ReadPreference readPreference;
    private final MongoDatabase database;

    public DefaultReactiveMongoSession(@NonNull String connectionString, @NonNull String dbName, WriteConcern writeConcern, ReadPreference readPreference) {
        // Null selects acknowledgement from a single member (W1). The chosen value is stored, so
        // getWriteConcern reports exactly what the database handle uses.
        this.writeConcern = writeConcern != null ? writeConcern : WriteConcern.W1;
        this.readPreference = readPreference != null ? readPreference : ReadPreference.secondaryPreferred();

        mongoClient = MongoClients.create(connectionString);
        database = mongoClient.getDatabase(dbName)
                .withReadPreference(this.readPreference)
                .withWriteConcern(this.writeConcern);
    }

    public DefaultReactiveMongoSession(@NonNull String connectionString, @NonNull String dbName) {
        this(connectionString, dbName, null, null);
    }

    @Override
    public MongoClient getMongoClient() {
        return mongoClient;
    }

    public WriteConcern getWriteConcern() {
        return writeConcern;
    }

    public ReadPreference getReadPreference() {
        return readPreference;
    }


    @Override
    public MongoDatabase getDatabase() {
        return database;
    }
}
