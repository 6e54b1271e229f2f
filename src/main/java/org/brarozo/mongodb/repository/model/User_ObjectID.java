package org.brarozo.mongodb.repository.model;

import lombok.Getter;
import lombok.Setter;
import org.bson.types.ObjectId;
import org.brarozo.commons.data.Entity;

/**
 * A user with an ObjectId id.
 */
@Getter
@Setter
public class User_ObjectID implements Entity<ObjectId> {
    private ObjectId id;

    private String name;
}
