/*
 * Stand-in for the servers that can't be had here: the app's backend (api.example, dev.example)
 * and the SDK's log server (logger.example). One small HTTPS server on this machine, port 443,
 * with a self-signed certificate for those names (data/backend.p12); data/hosts points the names
 * at 127.0.0.1. Its data files are in stubs/backend/data.
 *
 * Runs alone: mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *             java -cp target/test-classes:$(cat target/cp.txt) stubs.backend.Backend
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** The data folder: users, scenarios, the certificate. */
    public static final Path DATA = Paths.get("stubs/backend/data");
    public static final int PORT = 443;
    /** Where the hosts file points the app's names: the stand-ins listen there. */
    public static final InetAddress HOST = host();

    static final Gson GSON = new Gson();
    /** Tokens issued by a right login; GetScenarios answers only these. */
    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private static HttpsServer server;

    private Backend() {
    }

    public static void main(String[] args) throws Exception {
        FileAndMailServers.start();
        start();
        PacketLossEcho.start();
        DriveTestServers.start();
        System.out.println("Backend stand-in on https://" + HOST.getHostAddress() + ":" + PORT + " (api.example, dev.example, logger.example)");
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DATA.resolve("backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
        // security providers: the JDK's engine can't take its EC parameters from Conscrypt.
        tls.createSSLEngine();

        // Small answers go out at once: with Nagle's algorithm each one waits for the client's
        // delayed ACK (~40 ms), which the speed test would measure as latency.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/User/Login", Backend::login);
        https.createContext("/DriveTester/GetScenarios", Backend::scenarios);
        https.createContext("/config", SdkConfig::config);
        https.createContext("/logDT", LogDT::logDT);
        https.createContext("/speedtest/servers", SpeedTestServer::servers);
        https.createContext("/speedtest/latency", SpeedTestServer::latency);
        https.createContext("/speedtest/download", SpeedTestServer::download);
        https.createContext("/speedtest/upload", SpeedTestServer::upload);
        https.createContext("/speedtest/ip", SpeedTestServer::ip);
        https.createContext("/DriveTester/Download", DriveTestServers::download);
        https.createContext("/DriveTester/Upload", DriveTestServers::upload);
        https.createContext("/logSDT", CoverageLogger::logSdt);
        https.createContext("/DriveTester/Page", DriveTestMedia::page);
        https.createContext("/DriveTester/Video.mp4", DriveTestMedia::video);
        https.start();
        server = https;
    }

    private static InetAddress host() {
        try {
            return InetAddress.getByName("api.example");
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** POST {"Login","Password"}: 200 with {"Token","ClientId"} for a user of users.json, else 401. */
    static void login(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "");
            return;
        }
        JsonObject given = GSON.fromJson(body(ex), JsonObject.class);
        JsonObject[] users = GSON.fromJson(read("users.json"), JsonObject[].class);
        for (JsonObject user : users) {
            if (given != null && user.get("Login").equals(given.get("Login"))
                    && user.get("Password").equals(given.get("Password"))) {
                String token = UUID.randomUUID().toString();
                TOKENS.add(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("Token", token);
                answer.add("ClientId", user.get("ClientId"));
                send(ex, 200, answer.toString());
                return;
            }
        }
        send(ex, 401, "{\"Message\":\"Wrong login or password\"}");
    }

    /** GET with the header Token of a login: the scenarios of scenarios.json, else 401. */
    static void scenarios(HttpExchange ex) throws IOException {
        if (!authorized(ex)) {
            send(ex, 401, "");
            return;
        }
        send(ex, 200, read("scenarios.json"));
    }

    static boolean authorized(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Token");
        return token != null && TOKENS.contains(token);
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Answers 200 with size bytes of the given block, repeated. */
    static void stream(HttpExchange ex, long size, byte[] block) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size == 0 ? -1 : size);
        try (OutputStream out = ex.getResponseBody()) {
            for (long left = size; left > 0; left -= block.length) {
                out.write(block, 0, (int) Math.min(block.length, left));
            }
        }
    }

    /** Reads a POST body to its end; the number of bytes, or -1 (after a 405) for another method. */
    static long drain(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "");
            return -1;
        }
        long count = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                count += n;
            }
        }
        return count;
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
