/*
 * Measures UDP packet loss against a test server by sending numbered datagrams from one thread and
 * collecting replies on another, with all state in static fields. startTest resets the counters,
 * stops any earlier socket and threads, and starts both threads. The receiver copies the server's
 * own sent and received totals from each reply and records which packet numbers came back. The
 * getters read this state under the class lock that the threads also take. URLs containing the
 * fixed host constant get no test and an empty result.
 */
package com.bradania.android.sdk.Public;

import android.content.Context;

import com.bradania.android.sdk.data.PacketLossResult;
import com.bradania.android.sdk.utils.AppUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.UUID;

public class PacketLossTest {

    private static DatagramSocket socket;
    private static String testServerUrl;
    private static Integer port;
    private static String testUUID;
    private static InetAddress serverAddress;
    /**
     * The two Server counts are overwritten from each reply, not summed; the two Client counts are
     * incremented locally by the threads.
     */
    private static int packetServerReceivedCount = 0;
    private static int packetClientReceivedCount = 0;
    private static int packetServerSendCount = 0;
    private static int packetClientSendCount = 0;
    private static int maxPacketsCount = 250;
    private static ArrayList<Integer> packetNumbers = new ArrayList<>();
    private static PacketSenderThread senderThread;
    private static PacketReceiverThread receiverThread;
    private static final String cloudFlareServerUrl = "loadingtest.com";
    /**
     * Download loss as a percentage of what the server reports sending, e.g. 250 sent and 240
     * received gives 4.0; null before any reply or when the figure exceeds 100.
     */
    public static synchronized Double getPacketLossDL() {
        if(packetClientReceivedCount == 0) return null;
        double result = Math.abs(packetServerSendCount - packetClientReceivedCount) * 100.0 / packetServerSendCount;
        if(result > 100.0) return null;
        return result;
    }
    /**
     * Upload loss compares our send count with the server's received count, e.g. 200 sent and 190
     * received gives 5.0; it also returns null until a reply has arrived.
     */
    public static synchronized Double getPacketLossUL() {
        if(packetClientReceivedCount == 0) return null;
        double result = Math.abs(packetClientSendCount - packetServerReceivedCount) * 100.0 / packetClientSendCount;
        if(result > 100.0) return null;
        return result;
    }
    public static synchronized PacketLossResult getPacketLoss() {
        // For the fixed host, startTest ran nothing, so a result with default fields comes back.
        if(testServerUrl.contains(cloudFlareServerUrl)) return new PacketLossResult();

        PacketLossResult result = new PacketLossResult();
        result.packetLossDL = getPacketLossDL();
        result.packetLossUL = getPacketLossUL();
        if(result.packetLossDL != null && result.packetLossUL != null)
            result.packetLossAvg = (result.packetLossDL + result.packetLossUL) / 2.0;
        // group consecutive packet numbers and count the breaks between groups
        int lastPackNum = 0;
        int groupSize = 0;
        int maxGroupSize = 0;
        int minGroupSize = 0;
        int lostGroupCount = 0;
        // Packet numbers are walked in arrival order, with lastPackNum as the expected next number
        // and a break counted when it differs. E.g. [0,1,2,5,6] gives lostGroupCount 1,
        // maxGroupSize 3 and minGroupSize 3: the run that starts at a break counts from 0, and the
        // last run never updates minGroupSize.
        for(int packNum: packetNumbers) {
            if(lastPackNum != packNum) {
                lostGroupCount++;
                if(groupSize > 1 && (groupSize < minGroupSize || minGroupSize == 0))
                    minGroupSize = groupSize;
                lastPackNum = packNum;
                groupSize = 0;
            } else {
                groupSize++;
            }
            lastPackNum++;
            maxGroupSize = Math.max(groupSize, maxGroupSize);
        }
        result.lostGroupCount = lostGroupCount;
        result.maxGroupSize = maxGroupSize;
        result.minGroupSize = minGroupSize;
        return result;
    }

    /**
     * Packet numbers, count and URL are set before the host check, so a call with the fixed host
     * still updates them; otherwise the counters reset and both threads start on a fresh socket.
     */
    public static void startTest(Context context, String testServerUrl, Integer maxPacketsCount, Integer port) {
        packetNumbers.clear();
        PacketLossTest.maxPacketsCount = maxPacketsCount;
        PacketLossTest.testServerUrl = testServerUrl;
        if(PacketLossTest.testServerUrl.contains(cloudFlareServerUrl)) return;
        PacketLossTest.port = port;
        PacketLossTest.testUUID = UUID.randomUUID().toString();
        PacketLossTest.packetServerReceivedCount = 0;
        PacketLossTest.packetClientReceivedCount = 0;
        PacketLossTest.packetServerSendCount = 0;
        PacketLossTest.packetClientSendCount = 0;

        // Closing the old socket is what makes a blocked receive in the old receiver fail, and
        // once its interrupt below is set its loop ends.
        if(PacketLossTest.socket != null) PacketLossTest.socket.close();
        if(PacketLossTest.senderThread != null) PacketLossTest.senderThread.interrupt();
        if(PacketLossTest.receiverThread != null) PacketLossTest.receiverThread.interrupt();

        try {
            PacketLossTest.socket = new DatagramSocket();
            PacketLossTest.serverAddress = InetAddress.getByName(PacketLossTest.testServerUrl);
            // start sender thread
            PacketLossTest.senderThread = new PacketSenderThread();
            PacketLossTest.senderThread.start();
            // start receiver thread
            PacketLossTest.receiverThread = new PacketReceiverThread();
            PacketLossTest.receiverThread.start();

        } catch (Exception e) {
            EDebug.l(e.toString());
        }
    }

    /**
     * An interrupt alone does not wake a blocked DatagramSocket.receive; closing the socket
     * afterwards does, and the receiver then exits on its interrupt flag.
     */
    public static void stopTest() {
        if(senderThread != null){
            senderThread.interrupt();
            senderThread = null;
        }
        if(receiverThread != null){
            receiverThread.interrupt();
            receiverThread = null;
        }
        if(socket != null){
            socket.close();
            socket = null;
        }
    }

    private static class PacketSenderThread extends Thread {
        @Override
        public void run() {
            // Payloads look like SCv1|<uuid>|007; numbers are zero-padded to three digits, so from
            // 1000 on they take four.
            for (int packetNumber = 0; packetNumber < PacketLossTest.maxPacketsCount; packetNumber++) {
                if(isInterrupted()) break;

                String strNumFormat = String.format("%03d", packetNumber);
                String msg = "SCv1" + "|" + testUUID + "|" + strNumFormat;
                byte[] buf = msg.getBytes();

                DatagramPacket packet = new DatagramPacket(buf, buf.length, serverAddress, port);
                try {
                    socket.send(packet);
                    // Only sends that did not throw are counted, under the same class lock the
                    // getters use.
                    synchronized (PacketLossTest.class) { packetClientSendCount++; }

                    AppUtils.sleep(50L);

                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }
    }

    private static class PacketReceiverThread extends Thread {
        @Override
        public void run() {
            byte[] buf;
            DatagramPacket datagramPacket;
            // Each reply is split on '|': field 2 is our packet number, and fields 3 and 4 are the
            // server's received and sent totals; a malformed reply throws and is logged, and the
            // loop continues.
            while(!isInterrupted()) {
                buf = new byte[2048];
                datagramPacket = new DatagramPacket(buf, 2048);

                try {
                    socket.receive(datagramPacket);
                    String serverAnswer = new String(buf, 0, datagramPacket.getLength());
                    String[] split = serverAnswer.split("\\|");

                    synchronized (PacketLossTest.class) {
                        packetServerReceivedCount = Integer.parseInt(split[3]);
                        packetServerSendCount = Integer.parseInt(split[4]);
                        int packetNumber = Integer.parseInt(split[2]);
                        packetNumbers.add(packetNumber);
                        packetClientReceivedCount++;
                    }

                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }
    }
}
