package org.brarozo.commons.data;

/**
 * Marks an entity whose null id is taken from the repository's id generator on insert.
 */
public interface AutoIncr<TKey> extends Entity<TKey> {
}
