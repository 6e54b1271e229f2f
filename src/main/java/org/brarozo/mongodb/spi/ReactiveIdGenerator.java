package org.brarozo.mongodb.spi;

import reactor.core.publisher.Mono;

/**
 * Gives the next id of a collection.
 */
public interface ReactiveIdGenerator<TKey> {
    Mono<TKey> nextId(String collectionName);
}
