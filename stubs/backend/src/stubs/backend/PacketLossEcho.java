/*
 * Stand-in for the UDP echo that the SDK's PacketLossTest talks to (port 2112 of the tested
 * server): each packet "SCv1|<test uuid>|NNN" comes back as "SCv1|<test uuid>|NNN|<received>|<sent>",
 * the packets received from that test and the answers sent to it so far, this one included.
 */
package stubs.backend;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PacketLossEcho {

    public static final int PORT = 2112;

    private static DatagramSocket socket;

    private PacketLossEcho() {
    }

    /** Starts the echo once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (socket != null) {
            return;
        }
        socket = new DatagramSocket(new InetSocketAddress(Backend.HOST, PORT));
        Thread thread = new Thread(PacketLossEcho::serve, "packet-loss-echo");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve() {
        Map<String, int[]> counts = new HashMap<>();
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String message = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                String[] parts = message.split("\\|");
                if (parts.length != 3 || !"SCv1".equals(parts[0])) {
                    continue;
                }
                int[] count = counts.computeIfAbsent(parts[1], k -> new int[2]);
                count[0]++;
                count[1]++;
                byte[] answer = (message + "|" + count[0] + "|" + count[1]).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }
}
