/*
 * Orders is a plain object mapped to a MongoDB document, with Lombok generating accessors for
 * every field except version. Fields holds each property's name as a string constant.
 */
package org.brarozo.mongodb.test.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import org.bson.codecs.pojo.annotations.BsonId;
import org.brarozo.commons.data.AutoIncr;

/**
 * Document Orders
 */
@Getter
@Setter
public class Orders implements AutoIncr<Long> {
    @BsonId
    private Long           id;

    private Long           uid;

    /**
     * Starts as an empty list, so a new order has no null refs unless one is set.
     */
    private List<Integer>  refs        = new ArrayList<>();

    private Long           itemsId;

    private String         name;

    /**
     * Defaults to false on a new order, though the Boolean wrapper can still be set to null.
     */
    private Boolean        isPay       = false;

    private BigDecimal     price;

    private Status         status      = Status.Normal;

    private Date           createTime;

    /**
     * Lombok generates no getter here; getVersion is written below, and the setter is still
     * setVersion.
     */
    @Getter(AccessLevel.NONE)
    private Long           version;

    public Long getVersion() {
        return version;
    }

    /**
     * Each constant must equal its property name; rename both together.
     */
    public static final class Fields {
        public static final String  id          = "id";
        public static final String  uid         = "uid";
        public static final String  refs        = "refs";
        public static final String  itemsId     = "itemsId";
        public static final String  name        = "name";
        public static final String  isPay       = "isPay";
        public static final String  price       = "price";
        public static final String  status      = "status";
        public static final String  createTime  = "createTime";
        public static final String  version     = "version";

        private Fields() {
        }
    }
}
