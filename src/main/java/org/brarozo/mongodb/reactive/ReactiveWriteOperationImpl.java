/*
 * Performs inserts, updates and deletes on a repository's collection; each returns a Reactor Mono
 * that does nothing until it is subscribed. An insert first runs nextId on each entity in list
 * order, which may set an id from the repository's generator provider, then inserts and reads the
 * ids back from the entities. An update turns the entity into one $set of its non-null fields, so
 * the entity works as a partial patch. getCollection picks the write concern for every call.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.WriteConcern;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.ReturnDocument;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;
import com.mongodb.reactivestreams.client.MongoCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bson.BsonDocument;
import org.bson.BsonDocumentWrapper;
import org.bson.conversions.Bson;
import org.brarozo.commons.data.AutoIncr;
import org.brarozo.commons.data.Entity;
import org.brarozo.mongodb.operation.ModifyExecutor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * A repository's writes, under the given write concern, else this operation's, else the collection's.
 */
public class ReactiveWriteOperationImpl<TEntity extends Entity<TKey>, TKey> implements ModifyExecutor<TEntity, TKey,
        Mono<Optional<TKey>>, Mono<Map<Integer, TKey>>, Mono<Long>, Mono<TEntity>, Mono<Long>> {

    private final ReactiveMongoQueryRepositoryImpl<TEntity, TKey> repository;

    /** Null keeps the collection's. */
    private final WriteConcern writeConcern;

    public ReactiveWriteOperationImpl(ReactiveMongoQueryRepositoryImpl<TEntity, TKey> repository, WriteConcern writeConcern) {
        this.repository = repository;
        this.writeConcern = writeConcern;
    }

    public ModifyExecutor<TEntity, TKey, Mono<Optional<TKey>>,
            Mono<Map<Integer, TKey>>, Mono<Long>, Mono<TEntity>, Mono<Long>> modifyExecutor() {
        // Returns this object typed as the interface, so callers see only the five modify methods.
        return this;
    }

    /** Gives the id, empty where the server assigned one that the entity can't hold. */
    @Override
    public Mono<Optional<TKey>> insertOne(TEntity entity) {
        // The defer builds the insert only after nextId completes, so a generated id is already on
        // the entity when it is encoded.
        return nextId(entity).then(Mono.defer(() -> Mono.from(getCollection(null).insertOne(entity))))
                .map(result -> Optional.ofNullable(entity.getId()));
    }

    @Override
    public Mono<Map<Integer, TKey>> insertMany(List<TEntity> entities) {
        // concatMap runs nextId one entity at a time in list order, so generated ids rise with the
        // index.
        return Flux.fromIterable(entities).concatMap(this::nextId)
                .then(Mono.defer(() -> Mono.from(getCollection(null).insertMany(entities))))
                .map(result -> {
                    // Entities whose id is still null are left out: for [id null, id 11] with no
                    // provider the map is {1=11}.
                    Map<Integer, TKey> ids = new HashMap<>();
                    for (int i = 0; i < entities.size(); i++) {
                        if (entities.get(i).getId() != null) {
                            ids.put(i, entities.get(i).getId());
                        }
                    }
                    return ids;
                });
    }

    public Mono<Long> updateOne(Bson filter, TEntity entity, boolean isUpsert, Bson hint, WriteConcern writeConcern) {
        MongoCollection<TEntity> collection = getCollection(writeConcern);
        // The count is of modified documents, so an upsert that inserts gives 0.
        return Mono.from(collection.updateOne(filter, toSet(collection, entity),
                new UpdateOptions().upsert(isUpsert).hint(hint))).map(UpdateResult::getModifiedCount);
    }

    @Override
    public Mono<Long> updateOne(Bson filter, TEntity entity) {
        return updateOne(filter, entity, false, null, null);
    }

    public Mono<TEntity> findOneAndUpdate(Bson filter, TEntity entity, boolean isUpsert, Bson sort, Bson hint) {
        MongoCollection<TEntity> collection = getCollection(null);
        // AFTER gives the document as updated; with no match and no upsert the Mono is empty.
        return Mono.from(collection.findOneAndUpdate(filter, toSet(collection, entity), new FindOneAndUpdateOptions()
                .upsert(isUpsert).sort(sort).hint(hint).returnDocument(ReturnDocument.AFTER)));
    }

    @Override
    public Mono<TEntity> findOneAndUpdate(Bson filter, TEntity entity) {
        return findOneAndUpdate(filter, entity, false, null, null);
    }

    @Override
    public Mono<Long> deleteOne(Bson filter) {
        return Mono.from(getCollection(null).deleteOne(filter)).map(DeleteResult::getDeletedCount);
    }

    private MongoCollection<TEntity> getCollection(WriteConcern writeConcern) {
        // The argument wins, then this operation's concern, then the collection's: null and
        // MAJORITY give MAJORITY, null and null give the session's.
        WriteConcern concern = writeConcern != null ? writeConcern : this.writeConcern;
        return concern != null ? repository.getCollection(concern) : repository.getCollection();
    }

    /** Sets a null id of an AutoIncr entity from the provider's generator, if any. */
    private Mono<Void> nextId(TEntity entity) {
        var provider = repository.getIdGeneratorProvider();
        // Only an AutoIncr entity with a null id gets a generated id, and only when a provider is
        // set.
        if (!(entity instanceof AutoIncr) || entity.getId() != null || provider == null) {
            return Mono.empty();
        }
        return provider.getIdGenerator(repository.getDatabase()).nextId(repository.getCollectionName())
                .doOnNext(entity::setId).then();
    }

    /** One $set of the entity's fields, _id left out; the POJO codec writes no null field. */
    private Bson toSet(MongoCollection<TEntity> collection, TEntity entity) {
        // Encodes with the collection's registry, so the same POJO codec as the inserts is used.
        BsonDocument fields = BsonDocumentWrapper.asBsonDocument(entity, collection.getCodecRegistry());
        // Dropping _id keeps an update from trying to change the id; an id on the patch entity is
        // ignored.
        fields.remove("_id");
        return new BsonDocument("$set", fields);
    }
}
