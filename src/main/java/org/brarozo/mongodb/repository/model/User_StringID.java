package org.brarozo.mongodb.repository.model;

import lombok.Getter;
import lombok.Setter;
import org.brarozo.commons.data.Entity;

/**
 * A user with a String id.
 */
@Getter
@Setter
public class User_StringID implements Entity<String> {
    private String id;

    private String name;
}
