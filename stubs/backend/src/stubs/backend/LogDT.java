/*
 * Stand-in for the SDK's log server endpoint (logger.example/logDT), where DriveTestJob posts the
 * drive-test results, live and from the backup. The body is the result's JSON, gzipped and Base64
 * encoded (TextEncoder); each one received is decoded and kept, in memory and in
 * target/logger/logDT-N.txt. While the file target/logger/refuse exists it answers 503, as a
 * server that is down.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

final class LogDT {

    static final Path DIR = Paths.get("target/logger");
    static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private LogDT() {
    }

    /** POST an encoded result: 200 once it is decoded and stored; 400 when it is not one; 503 while refusing. */
    static void logDT(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        String body = Backend.body(ex);
        if (Files.exists(DIR.resolve("refuse"))) {
            Backend.send(ex, 503, "");
            return;
        }
        String json;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(body.trim())))) {
            json = Backend.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).toString();
        } catch (Exception e) {
            Backend.send(ex, 400, "");
            return;
        }
        synchronized (RECEIVED) {
            RECEIVED.add(json);
            Files.createDirectories(DIR);
            Files.write(DIR.resolve("logDT-" + RECEIVED.size() + ".txt"), json.getBytes(StandardCharsets.UTF_8));
        }
        Backend.send(ex, 200, "");
    }
}
