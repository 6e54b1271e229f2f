/*
 * Holds one repository's database, collection name, typed collection and id generator provider,
 * all fixed when it is constructed. The constructor reads the entity class from the runtime
 * class's generic superclass, names the collection after that class when no name is given, and
 * gives the collection a codec registry that can encode any POJO. The getters hand these values to
 * the write operation, which picks the collection view for each write and asks the provider for
 * ids.
 */
package org.brarozo.mongodb.reactive;

import static org.bson.codecs.configuration.CodecRegistries.fromProviders;
import static org.bson.codecs.configuration.CodecRegistries.fromRegistries;

import com.mongodb.ReadPreference;
import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoCollection;
import com.mongodb.reactivestreams.client.MongoDatabase;

import java.lang.reflect.ParameterizedType;

import org.bson.codecs.pojo.PojoCodecProvider;
import org.brarozo.mongodb.spi.IdGeneratorProvider;
import org.brarozo.mongodb.spi.ReactiveIdGenerator;

/**
 * Collection access of a repository subclass: the entity class is the first type argument of the
 * subclass's generic superclass.
 */
public class ReactiveMongoQueryRepositoryImpl<TEntity, TKey> implements ReactiveMongoBaseRepository<TEntity> {

    private final MongoDatabase database;

    private final String collectionName;

    private final MongoCollection<TEntity> collection;

    /**
     * May be null; the write operation then leaves ids to the entity or the driver.
     */
    private final IdGeneratorProvider<ReactiveIdGenerator<TKey>, MongoDatabase> idGeneratorProvider;

    @SuppressWarnings("unchecked")
    public ReactiveMongoQueryRepositoryImpl(ReactiveMongoSession mongoSession, String collectionName, IdGeneratorProvider<ReactiveIdGenerator<TKey>, MongoDatabase> idGeneratorProvider) {
        // The runtime class must be a subclass whose direct generic superclass is parameterized
        // with the entity first, as the anonymous subclasses in the tests are; otherwise this cast
        // throws ClassCastException.
        Class<TEntity> entityClass = (Class<TEntity>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        this.database = mongoSession.getDatabase();
        // For example, a null name with entity Orders gives the collection "Orders".
        this.collectionName = collectionName != null ? collectionName : entityClass.getSimpleName();
        this.idGeneratorProvider = idGeneratorProvider;
        // The driver's automatic POJO codec, on top of the database's codecs.
        this.collection = database.getCollection(this.collectionName, entityClass).withCodecRegistry(fromRegistries(
                database.getCodecRegistry(), fromProviders(PojoCodecProvider.builder().automatic(true).build())));
    }

    public IdGeneratorProvider<ReactiveIdGenerator<TKey>, MongoDatabase> getIdGeneratorProvider() {
        return idGeneratorProvider;
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public MongoDatabase getDatabase() {
        return database;
    }

    @Override
    public MongoCollection<TEntity> getCollection() {
        return collection;
    }

    @Override
    public MongoCollection<TEntity> getCollection(WriteConcern writeConcern) {
        // Replaces just the write concern; the read preference stays the session's, as the tests
        // check.
        return collection.withWriteConcern(writeConcern);
    }

    @Override
    public MongoCollection<TEntity> getCollection(ReadPreference readPreference) {
        return collection.withReadPreference(readPreference);
    }
}
