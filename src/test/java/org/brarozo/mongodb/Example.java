/*
 * Runs the User repository's modify executor end to end and prints each result. Unless a
 * connection string is given, it starts an in-memory MongoServer. It sets mongodb.uri before the
 * repository is built, because MongoSessionInstance reads that property once, when its class is
 * initialized.
 */
package org.brarozo.mongodb;

import static com.mongodb.client.model.Filters.eq;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.util.List;
import org.brarozo.mongodb.repository.model.User;
import org.brarozo.mongodb.repository.reactive.UserReactiveRepositoryImpl;
import reactor.core.publisher.Flux;

/** Writes users on the server given as the argument, else on the stand-in mongo-java-server. */
public class Example {
    public static void main(String[] args) {
        // With an argument, no server is started and args[0] is used as the URI.
        MongoServer server = args.length > 0 ? null : new MongoServer(new MemoryBackend());
        System.setProperty("mongodb.uri", server != null ? server.bindAndGetConnectionString() : args[0]);
        UserReactiveRepositoryImpl repository = new UserReactiveRepositoryImpl();
        var users = repository.modifyExecutor();
        // User is not AutoIncr, so the given ids are kept, and the map prints as {0=1, 1=2}.
        System.out.println("insertMany: " + users.insertMany(List.of(user(1L, "Ann"), user(2L, "Bob"))).block());
        // Only the name is set, since a null id and null fields are left out of the $set.
        System.out.println("updateOne: " + users.updateOne(eq("_id", 1L), user(null, "Anna")).block());
        System.out.println("findOneAndUpdate: " + show(users.findOneAndUpdate(eq("_id", 2L), user(null, "Bobby")).block()));
        System.out.println("deleteOne: " + users.deleteOne(eq("_id", 1L)).block());
        // On a fresh in-memory server only user 2, named Bobby, is left.
        Flux.from(repository.getCollection().find()).doOnNext(user -> System.out.println("left: " + show(user))).blockLast();
        // The server is stopped only when this method started it.
        if (server != null) {
            server.shutdownNow();
        }
    }

    static User user(Long id, String name) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        return user;
    }

    static String show(User user) {
        return user.getId() + " " + user.getName();
    }
}
