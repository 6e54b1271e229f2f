package org.brarozo.mongodb;

import lombok.Getter;
import lombok.Setter;
import org.brarozo.mongodb.spi.IdGeneratorProvider;

/**
 * Repository options. The provider is raw so that each repository's key type picks it.
 */
@Getter
@Setter
public class MongoOptions {
    @SuppressWarnings("rawtypes")
    private IdGeneratorProvider idGeneratorProvider;
}
