/*
 * Stand-in for the SDK backend's config endpoint (logger.example/config), which ConfigWorker
 * fetches: it serves data/sdk-config.json as the backend's current config.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;

final class SdkConfig {

    private SdkConfig() {
    }

    /** GET: the config file, checked to be a JSON object; 404 while there is no config file. */
    static void config(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        if (!Files.exists(Backend.DATA.resolve("sdk-config.json"))) {
            Backend.send(ex, 404, "");
            return;
        }
        Backend.send(ex, 200, Backend.GSON.fromJson(Backend.read("sdk-config.json"), JsonObject.class).toString());
    }
}
