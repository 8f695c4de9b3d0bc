/*
 * Stand-in for the drive test's HTTP servers (the steps of data/scenarios.json point at
 * api.example): GET /DriveTester/Download?size=N streams a body of N bytes, POST /DriveTester/Upload
 * reads the body and answers how many bytes came. A plain TCP listener on port 80 of the same host
 * answers the connect the download step times there.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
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
        Backend.stream(ex, size, new byte[64 * 1024]);
    }

    static void upload(HttpExchange ex) throws IOException {
        long count = Backend.drain(ex);
        if (count < 0) {
            return;
        }
        Backend.send(ex, 200, "{\"bytes\":" + count + "}");
    }
}
