/*
 * Declares how a reactive repository exposes its collection name, database and typed collection,
 * with overloads that return the collection adjusted to a given write concern or read preference.
 */
package org.brarozo.mongodb.reactive;

import com.mongodb.ReadPreference;
import com.mongodb.WriteConcern;
import com.mongodb.reactivestreams.client.MongoCollection;
import com.mongodb.reactivestreams.client.MongoDatabase;

public interface ReactiveMongoBaseRepository<TEntity> {

  /**
   * 获取集合名称
   */
  String getCollectionName();

  /** 获取数据库 */
  MongoDatabase getDatabase();

  /**
   * 获取集合
   */
  MongoCollection<TEntity> getCollection();

  /**
   * 根据写入关注级别获取集合
   */
  MongoCollection<TEntity> getCollection(WriteConcern writeConcern);

  /**
   * 根据读取关注级别获取集合
   */
  MongoCollection<TEntity> getCollection(ReadPreference readPreference);
}
