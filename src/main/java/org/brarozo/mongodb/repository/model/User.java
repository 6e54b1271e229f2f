package org.brarozo.mongodb.repository.model;

import lombok.Getter;
import lombok.Setter;
import org.brarozo.commons.data.Entity;

/**
 * A user with a Long id.
 */
@Getter
@Setter
public class User implements Entity<Long> {
    private Long id;

    private String name;
}
