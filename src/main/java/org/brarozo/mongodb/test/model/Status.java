package org.brarozo.mongodb.test.model;

/**
 * Status of an order.
 */
public enum Status {
    Normal
}
