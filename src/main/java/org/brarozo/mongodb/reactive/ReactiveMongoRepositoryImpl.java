/*
 * Repository that adds write operations to the query behaviour it inherits, routing updateOne,
 * findOneAndUpdate and modifyExecutor to a single write-operation object bound to this repository.
 * Every constructor funnels into the last one, which passes the session, an optional collection
 * name and an optional id generator provider to the parent. The MongoOptions variants take that
 * provider from the options.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoDatabase;

import java.util.Map;
import java.util.Optional;

import org.bson.conversions.Bson;
import org.brarozo.commons.data.Entity;
import org.brarozo.mongodb.MongoOptions;
import org.brarozo.mongodb.operation.ModifyExecutor;
import org.brarozo.mongodb.spi.IdGeneratorProvider;
import org.brarozo.mongodb.spi.ReactiveIdGenerator;

import reactor.core.publisher.Mono;

public class ReactiveMongoRepositoryImpl<TEntity extends Entity<TKey>, TKey>
        extends ReactiveMongoQueryRepositoryImpl<TEntity, TKey> implements ReactiveMongoRepository<TEntity, TKey> {


    /**
     * Field initializers run after the parent constructor returns, so the operation is given an
     * already constructed repository as its first argument.
     */
    private final ReactiveWriteOperationImpl<TEntity, TKey> operation = new ReactiveWriteOperationImpl<>(this, null);

    public ReactiveMongoRepositoryImpl(ReactiveMongoSession mongoSession) {
        // The cast picks the (session, String, provider) overload; a bare null would be ambiguous
        // with the (session, MongoOptions, String) constructor.
        this(mongoSession, (String) null, null);
    }

    public ReactiveMongoRepositoryImpl(ReactiveMongoSession mongoSession, String collectionName) {
        this(mongoSession, collectionName, null);
    }

    /**
     * mongoOptions must be non-null, since its id generator provider is read before delegating;
     * the collection name is passed as null.
     */
    public ReactiveMongoRepositoryImpl(ReactiveMongoSession mongoSession, MongoOptions mongoOptions) {
        this(mongoSession, null, mongoOptions.getIdGeneratorProvider());
    }

    public ReactiveMongoRepositoryImpl(ReactiveMongoSession mongoSession, MongoOptions mongoOptions, String collectionName) {
        this(mongoSession, collectionName, mongoOptions.getIdGeneratorProvider());
    }

    public ReactiveMongoRepositoryImpl(ReactiveMongoSession mongoSession, String collectionName, IdGeneratorProvider<ReactiveIdGenerator<TKey>, MongoDatabase> idGeneratorProvider) {
        super(mongoSession, collectionName, idGeneratorProvider);

    }

    @Override
    public Mono<Long> updateOne(Bson filter, TEntity updateEntity, boolean isUpsert, Bson hint, WriteConcern writeConcern) {
        return operation.updateOne(filter, updateEntity, isUpsert, hint, writeConcern);
    }

    @Override
    public Mono<TEntity> findOneAndUpdate(Bson filter, TEntity entity, boolean isUpsert, Bson sort, Bson hint) {
        return this.operation.findOneAndUpdate(filter, entity, isUpsert, sort, hint);
    }


    /**
     * Returns the executor from the same operation object, so modifications run against the
     * repository that operation was built with.
     */
    public ModifyExecutor<TEntity, TKey, Mono<Optional<TKey>>,
            Mono<Map<Integer, TKey>>, Mono<Long>, Mono<TEntity>, Mono<Long>> modifyExecutor() {
        return operation.modifyExecutor();
    }
}
