/*
 * Declares what a reactive repository exposes for one entity type: its collection name, its
 * database, and a typed collection handle, with overloads taking a write concern or read
 * preference.
 */
package org.brarozo.mongodb.repository.reactive;

import com.mongodb.ReadPreference;
import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoCollection;
import com.mongodb.reactivestreams.client.MongoDatabase;

public interface ReactiveMongoBaseRepository<TEntity> {
    public String getCollectionName();

    public MongoDatabase getDatabase();

    public MongoCollection<TEntity> getCollection();

    public MongoCollection<TEntity> getCollection(WriteConcern writeConcern);

    public MongoCollection<TEntity> getCollection(ReadPreference readPreference);

}
