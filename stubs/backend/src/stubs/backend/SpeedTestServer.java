/*
 * Stand-in for the speed-test servers and for the SDK backend's list of them (SpeedTestJob):
 * GET /speedtest/servers serves data/speedtest-servers.json; each listed server (its Url on
 * api.example) answers latency probes, streams the bytes asked for, counts the bytes posted to it
 * and tells the caller its address and provider.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Random;

final class SpeedTestServer {

    private static final byte[] BLOCK = new byte[64 * 1024];

    static {
        new Random().nextBytes(BLOCK);
    }

    private SpeedTestServer() {
    }

    /** GET: the server list of data/speedtest-servers.json, checked to be a JSON array. */
    static void servers(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        Backend.send(ex, 200, Backend.GSON.fromJson(Backend.read("speedtest-servers.json"), JsonArray.class).toString());
    }

    /** Answers at once with the query it was given, so a client times the round trip. */
    static void latency(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Backend.send(ex, 200, query == null ? "" : query);
    }

    /** GET ?bytes=N: streams N bytes. */
    static void download(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("bytes=")) {
            Backend.send(ex, 400, "");
            return;
        }
        long size = Long.parseLong(query.substring("bytes=".length()));
        try {
            Backend.stream(ex, size, BLOCK);
        } catch (IOException e) {
            // the client stops reading when its time is up
        }
    }

    /** POST: reads the body to its end and answers how many bytes came, {"Bytes": n}. */
    static void upload(HttpExchange ex) throws IOException {
        long count = Backend.drain(ex);
        if (count < 0) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Bytes", count);
        Backend.send(ex, 200, answer.toString());
    }

    /**
     * The caller's address as this server sees it and its provider from data/speedtest-isps.json,
     * {"IP": "...", "ISP": "..."}; no ISP for an address the file does not list.
     */
    static void ip(HttpExchange ex) throws IOException {
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer = new JsonObject();
        answer.addProperty("IP", address);
        JsonElement isp = Backend.GSON.fromJson(Backend.read("speedtest-isps.json"), JsonObject.class).get(address);
        if (isp != null) answer.add("ISP", isp);
        Backend.send(ex, 200, answer.toString());
    }
}
