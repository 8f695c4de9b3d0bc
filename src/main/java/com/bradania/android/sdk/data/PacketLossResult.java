package com.bradania.android.sdk.data;

/**
 * Packet-loss figures of one UDP loss test. The percentages stay null when they could not be
 * measured; the group counters stay 0.
 */
public class PacketLossResult {
    /**
     * These are boxed so that null (not measured) stays distinct from a measured 0.0.
     */
    public Double packetLossDL;
    public Double packetLossUL;
    public Double packetLossAvg;
    public int lostGroupCount;
    public int maxGroupSize;
    public int minGroupSize;
}
