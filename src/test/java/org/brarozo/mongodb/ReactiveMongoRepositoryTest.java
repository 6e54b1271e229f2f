/*
 * Tests sessions, collection naming, per-call settings and every write path against an in-memory
 * MongoServer. The server is bound, and its connection string is put in mongodb.uri, during static
 * initialization, before any test builds a repository. Each test writes to its own collection in
 * the shared "repositories" database, so the tests don't see each other's documents. The checks
 * use the counts, ids and documents that the modify executor returns, and also read the documents
 * back directly.
 */
package org.brarozo.mongodb;

import static com.mongodb.client.model.Filters.eq;
import static com.mongodb.client.model.Sorts.descending;
import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.*;
import com.mongodb.reactivestreams.client.MongoDatabase;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import org.bson.conversions.Bson;
import org.brarozo.mongodb.reactive.DefaultReactiveMongoSession;
import org.brarozo.mongodb.reactive.ReactiveMongoBaseRepository;
import org.brarozo.mongodb.reactive.ReactiveMongoRepositoryImpl;
import org.brarozo.mongodb.repository.model.*;
import org.brarozo.mongodb.repository.reactive.UserReactiveRepositoryImpl;
import org.brarozo.mongodb.repository.reactive.withobjectid.User_ObjectIDRepository;
import org.brarozo.mongodb.repository.reactive.withstringid.User_StringIDRepository;
import org.brarozo.mongodb.spi.*;
import org.brarozo.mongodb.test.model.*;
import org.junit.jupiter.api.Test;
import reactor.core.publisher.Mono;

/** The repositories on mongo-java-server, the stand-in for a MongoDB server. */
class ReactiveMongoRepositoryTest {
    /**
     * Static initializers run in textual order, so the property is set before SESSION is built and
     * before any test runs.
     */
    static final String URI = new MongoServer(new MemoryBackend()).bindAndGetConnectionString();
    static {
        System.setProperty("mongodb.uri", URI);
    }
    static final DefaultReactiveMongoSession SESSION = new DefaultReactiveMongoSession(URI, "repositories");

    static ReactiveMongoRepositoryImpl<Orders, Long> orders(String collectionName) {
        // The empty body makes an anonymous subclass, whose generic superclass carries Orders for
        // the entity class lookup.
        return new ReactiveMongoRepositoryImpl<Orders, Long>(SESSION, collectionName) {};
    }

    static Orders order(Long id, Long uid, String name, Long version) {
        Orders order = new Orders();
        order.setId(id);
        order.setUid(uid);
        order.setName(name);
        order.setVersion(version);
        return order;
    }

    static <T> T find(ReactiveMongoBaseRepository<T> repository, Bson filter) {
        // The Mono is empty when nothing matches, so block returns null.
        return Mono.from(repository.getCollection().find(filter).first()).block();
    }

    static void assertSettings(MongoDatabase database, WriteConcern writeConcern, ReadPreference readPreference) {
        // Both values sit in one list, so a failure shows the write concern and the read
        // preference together.
        assertEquals(List.of(writeConcern, readPreference), List.of(database.getWriteConcern(), database.getReadPreference()));
    }

    @Test
    void sessionResolvesDefaultsAndRefusesNoConnectionString() {
        // Without explicit settings, the session gives W1 and secondaryPreferred.
        assertSettings(SESSION.getDatabase(), WriteConcern.W1, ReadPreference.secondaryPreferred());
        assertSettings(new DefaultReactiveMongoSession(URI, "repositories", WriteConcern.MAJORITY, ReadPreference.primary())
                .getDatabase(), WriteConcern.MAJORITY, ReadPreference.primary());
        // A null connection string is refused with a NullPointerException.
        assertThrows(NullPointerException.class, () -> new DefaultReactiveMongoSession(null, "repositories"));
    }

    @Test
    void repeatedSessionResolvesDefaults() {
        // A second session class of the same simple name, in another package, must resolve the
        // same defaults.
        assertSettings(new org.brarozo.mongodb.repository.reactive.DefaultReactiveMongoSession(URI, "repositories")
                .getDatabase(), WriteConcern.W1, ReadPreference.secondaryPreferred());
    }

    @Test
    void collectionIsNamedAndEachOverloadReplacesOneSetting() {
        assertEquals("Orders", orders(null).getCollectionName());
        ReactiveMongoRepositoryImpl<Orders, Long> repository = orders("named");
        assertEquals("named", repository.getCollectionName());
        var collection = repository.getCollection(WriteConcern.MAJORITY);
        assertEquals(List.of(WriteConcern.MAJORITY, ReadPreference.secondaryPreferred()), List.of(collection.getWriteConcern(), collection.getReadPreference()));
        collection = repository.getCollection(ReadPreference.primary());
        // The read preference overload keeps the session's W1.
        assertEquals(List.of(WriteConcern.W1, ReadPreference.primary()), List.of(collection.getWriteConcern(), collection.getReadPreference()));
    }

    @Test
    void updateOneSetsNonNullFieldsButIdAndUpsertsWhenAsked() {
        ReactiveMongoRepositoryImpl<Orders, Long> repository = orders("update");
        repository.modifyExecutor().insertOne(order(1L, 1L, "a", 1L)).block();
        // The patch's id 9 and null uid are ignored: one document is modified and uid stays 1.
        assertEquals(1L, repository.updateOne(eq("_id", 1L), order(9L, null, "b", null), false, null, null).block());
        Orders found = find(repository, eq("_id", 1L));
        assertEquals(List.of("b", 1L), List.of(found.getName(), found.getUid()));

        assertEquals(0L, repository.updateOne(eq("_id", 2L), order(null, 2L, "c", null), false, null, null).block());
        assertNull(find(repository, eq("_id", 2L)));
        // The upsert inserts id 2, but the modified count is still 0 because an inserted document
        // isn't counted as modified.
        assertEquals(0L, repository.updateOne(eq("_id", 2L), order(null, 2L, "c", null), true, null, WriteConcern.MAJORITY).block());
        assertEquals("c", find(repository, eq("_id", 2L)).getName());
    }

    @Test
    void findOneAndUpdatePicksBySortAndIsEmptyWithoutMatch() {
        ReactiveMongoRepositoryImpl<Orders, Long> repository = orders("findOneAndUpdate");
        repository.modifyExecutor().insertMany(List.of(order(1L, 5L, "a", 1L), order(2L, 5L, "b", 2L))).block();
        // Both orders match uid 5; the descending version sort picks version 2, and the returned
        // document already has the name x.
        Orders updated = repository.findOneAndUpdate(eq("uid", 5L), order(null, null, "x", null), false, descending("version"), null).block();
        assertEquals(2L, updated.getVersion());
        assertEquals("x", updated.getName());
        // With no match and no upsert, the Mono is empty and block gives null.
        assertNull(repository.modifyExecutor().findOneAndUpdate(eq("uid", 6L), order(null, null, "y", null)).block());
    }

    @Test
    void modifyExecutorInsertsAndDeletes() {
        var executor = orders("modify").modifyExecutor();
        assertEquals(Optional.of(10L), executor.insertOne(order(10L, 7L, "a", 1L)).block());
        // No provider: the ObjectId that the driver gives doesn't fit a Long.
        assertEquals(Optional.empty(), executor.insertOne(order(null, 7L, "b", 1L)).block());
        // The first order gets a server ObjectId that a Long can't hold, so only index 1 with id
        // 11 appears.
        assertEquals(Map.of(1, 11L), executor.insertMany(List.of(order(null, 8L, "d", 1L), order(11L, 8L, "c", 1L))).block());
        assertEquals(1L, executor.deleteOne(eq("_id", 10L)).block());
        // The second delete finds nothing, so its count is 0.
        assertEquals(0L, executor.deleteOne(eq("_id", 10L)).block());
    }

    @Test
    void autoIncrOrdersAreNumberedAndStoredWhole() {
        AtomicLong next = new AtomicLong();
        // The generator ignores the database and the collection name and counts from 1, so the
        // calls below get 1, 2 and 3.
        IdGeneratorProvider<ReactiveIdGenerator<Long>, MongoDatabase> ids = database -> name -> Mono.fromSupplier(next::incrementAndGet);
        MongoOptions options = new MongoOptions();
        options.setIdGeneratorProvider(ids);
        var repository = new ReactiveMongoRepositoryImpl<Orders, Long>(SESSION, options, "autoIncr") {};
        Orders order = order(null, 1L, "a", 3L);
        order.setPrice(new BigDecimal("12.50"));
        order.setRefs(List.of(4, 5));
        assertEquals(Optional.of(1L), repository.modifyExecutor().insertOne(order).block());
        // The ids go by list order, so index 0 gets 2 and index 1 gets 3.
        assertEquals(Map.of(0, 2L, 1, 3L), repository.modifyExecutor().insertMany(List.of(order(null, 2L, "b", 1L), order(null, 3L, "c", 1L))).block());

        Orders found = find(repository, eq(Orders.Fields.version, 3L));
        // The status and isPay that the test never set still come back, as Normal and false, along
        // with the price scale and the list.
        assertEquals(List.of(1L, "a", new BigDecimal("12.50"), Status.Normal, List.of(4, 5), false),
                List.of(found.getId(), found.getName(), found.getPrice(), found.getStatus(), found.getRefs(), found.getIsPay()));
    }

    @Test
    void readyRepositoriesWorkOnTheSharedSession() {
        User_ObjectID withObjectId = new User_ObjectID();
        withObjectId.setName("o");
        var objectIds = new User_ObjectIDRepository();
        // A null ObjectId id comes back filled, so the returned id can be used as the filter.
        var objectId = objectIds.modifyExecutor().insertOne(withObjectId).block().orElseThrow();
        assertEquals("o", find(objectIds, eq("_id", objectId)).getName());

        User_StringID withStringId = new User_StringID();
        withStringId.setId("s1");
        withStringId.setName("s");
        var stringIds = new User_StringIDRepository();
        // A String id set by the caller is stored as _id and returned unchanged.
        assertEquals(Optional.of("s1"), stringIds.modifyExecutor().insertOne(withStringId).block());
        assertEquals("s", find(stringIds, eq("_id", "s1")).getName());

        User user = new User();
        user.setId(7L);
        user.setName("l");
        var users = new UserReactiveRepositoryImpl();
        assertEquals(Optional.of(7L), users.modifyExecutor().insertOne(user).block());
        assertEquals("l", find(users, eq("_id", 7L)).getName());
    }
}
