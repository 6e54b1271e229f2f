package org.brarozo.mongodb.operation;

import java.util.List;

import org.bson.conversions.Bson;

/**
 * The modify operations of a repository.
 */
public interface ModifyExecutor<TEntity, TKey, TInsertOne, TInsertMany, TUpdate, TFindOneAndUpdate, TDelete> {
    TInsertOne insertOne(TEntity entity);

    /** The ids by the entities' index in the list. */
    TInsertMany insertMany(List<TEntity> entities);

    TUpdate updateOne(Bson filter, TEntity entity);

    TFindOneAndUpdate findOneAndUpdate(Bson filter, TEntity entity);

    TDelete deleteOne(Bson filter);
}
