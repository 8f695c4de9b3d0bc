/*
 * Stand-in for the drive test's HTTP servers (the steps of data/scenarios.json point at
 * api.example): GET /DriveTester/Download?size=N streams a body of N bytes, POST /DriveTester/Upload
 * reads the body and answers how many bytes came. A plain TCP listener on port 80 of the same host
 * answers the connect the download step times there.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class DriveTestServers {

    private static ServerSocket connectListener;

    private DriveTestServers() {
    }

    /** Starts the port-80 listener once; later calls do nothing. */
    static synchronized void start() throws IOException {
        if (connectListener != null) {
            return;
        }
        ServerSocket listener = new ServerSocket();
        listener.bind(new InetSocketAddress(Backend.HOST, 80));
        Thread accept = new Thread(() -> {
            while (true) {
                try (Socket ignored = listener.accept()) {
                    // the connect is all that is timed
                } catch (IOException e) {
                    return;
                }
            }
        }, "tcp-connect-stand-in");
        accept.setDaemon(true);
        accept.start();
        connectListener = listener;
    }

    static void download(HttpExchange ex) throws IOException {
        long size;
        try {
            String query = ex.getRequestURI().getQuery();
            size = Long.parseLong(query == null ? "" : query.replaceFirst("^.*\\bsize=(\\d+).*$", "$1"));
        } catch (NumberFormatException e) {
            Backend.send(ex, 400, "{\"Message\":\"size=<bytes> is needed\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size == 0 ? -1 : size);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    static void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        long count = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                count += n;
            }
        }
        Backend.send(ex, 200, "{\"bytes\":" + count + "}");
    }
}
