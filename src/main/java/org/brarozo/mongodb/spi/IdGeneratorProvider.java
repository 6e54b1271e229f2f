package org.brarozo.mongodb.spi;

/**
 * Gives the id generator for a database; handed in by the library's caller.
 */
public interface IdGeneratorProvider<TIdGenerator, TDatabase> {
    TIdGenerator getIdGenerator(TDatabase database);
}
