/*
 * Stand-in for the coverage logger (https://logger.example/logSDT): stores each coverage-test
 * result it is posted, a JSON object with its "States", as a file under target/logger/.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

final class CoverageLogger {

    /** Where the results go, relative to the project dir; tests in a sandbox read them there. */
    static final Path STORE = Paths.get("target/logger");

    private CoverageLogger() {
    }

    /** POST a JSON object with a "States" array: stored, 200; anything else 400 (405 for another method). */
    static void logSdt(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        String body = Backend.body(ex);
        JsonObject result;
        try {
            result = Backend.GSON.fromJson(body, JsonObject.class);
        } catch (JsonParseException e) {
            result = null;
        }
        if (result == null || !result.has("States") || !result.get("States").isJsonArray()) {
            Backend.send(ex, 400, "");
            return;
        }
        Files.createDirectories(STORE);
        Path file = STORE.resolve("logSDT-" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".json");
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
        Backend.send(ex, 200, "{\"States\":" + result.getAsJsonArray("States").size() + "}");
    }
}
