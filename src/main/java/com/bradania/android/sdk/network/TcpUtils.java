package com.bradania.android.sdk.network;

import com.bradania.android.sdk.Public.EDebug;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpUtils {

    /**
     * Time in ms to open a TCP connection to host:port, or -1 when it fails or times out. The host
     * is resolved before the clock starts, so DNS time is not included.
     */
    public static long measureConnectTime(String host, int port, int timeoutMs) {
        Socket socket = new Socket();
        try {
            // The host is resolved in this constructor. An unresolved host makes connect throw,
            // which gives -1.
            InetSocketAddress address = new InetSocketAddress(host, port);
            long start = System.currentTimeMillis();
            // A timeoutMs of 0 means wait with no timeout.
            socket.connect(address, timeoutMs);
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            EDebug.l("TcpUtils::measureConnectTime(): " + host + ":" + port + " -> " + e);
            return -1;
        } finally {
            try {
                // The socket is closed on every path, including a successful measurement.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
