/*
 * Opens a reactive MongoDB client from a connection string and binds one named database to it with
 * a write concern and read preference. A null write concern falls back to W1, and a null read
 * preference falls back to secondary-preferred. The configured database handle is built once in
 * the constructor and then shared through getDatabase.
 */
package org.brarozo.mongodb.repository.reactive;

import com.mongodb.ReadPreference;
import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoClient;
import com.mongodb.reactivestreams.client.MongoClients;
import com.mongodb.reactivestreams.client.MongoDatabase;

import lombok.NonNull;

public class DefaultReactiveMongoSession implements ReactiveMongoSession {


    private final MongoClient mongoClient;
    private final WriteConcern writeConcern;
    private final ReadPreference readPreference;
    private final MongoDatabase database;
    public DefaultReactiveMongoSession(@NonNull String connectionString, @NonNull String dbName, WriteConcern writeConcern, ReadPreference readPreference) {
        this.writeConcern = writeConcern == null ? WriteConcern.W1 : writeConcern;
        this.readPreference = readPreference == null ? ReadPreference.secondaryPreferred() : readPreference;
        this.mongoClient = MongoClients.create(connectionString);
        // Settings come from the resolved fields, not the raw parameters, so null arguments still
        // yield the defaults on the database handle.
        this.database = this.mongoClient.getDatabase(dbName)
                .withReadPreference(this.readPreference)
                .withWriteConcern(this.writeConcern);
    }

    public DefaultReactiveMongoSession(@NonNull String connectionString, @NonNull String dbName) {
        // Passing nulls selects the defaults resolved in the main constructor.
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
