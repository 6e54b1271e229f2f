package org.brarozo.commons.data;

/**
 * A document with an id of type TKey.
 */
public interface Entity<TKey> {
    TKey getId();

    void setId(TKey id);
}
