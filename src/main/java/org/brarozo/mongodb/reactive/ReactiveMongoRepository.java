/*
 * Declares the reactive updates that take every option, on top of the base repository's collection
 * access; each gives a Mono of a count or of a document.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.WriteConcern;

import org.bson.conversions.Bson;

import reactor.core.publisher.Mono;

public interface ReactiveMongoRepository<TEntity, TKey> extends ReactiveMongoBaseRepository<TEntity> {

    /** Gives the modified count. */
    Mono<Long> updateOne(Bson filter, TEntity updateEntity, boolean isUpsert, Bson hint, WriteConcern writeConcern);

    /** Gives the document after the update. */
    Mono<TEntity> findOneAndUpdate(Bson filter, TEntity entity, boolean isUpsert, Bson sort, Bson hint);
}
