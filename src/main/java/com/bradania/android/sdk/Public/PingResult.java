/*
 * Holds ping statistics, with -1 marking a value not yet known, plus the list of single round-trip
 * samples. append merges results by summing packet counts and joining samples, and calcFromArray
 * then fills any min, avg and max still unknown from the samples.
 */
package com.bradania.android.sdk.Public;

import com.bradania.android.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PingResult {
    public float min = -1;
    public float avg = -1;
    public float max = -1;
    public float mdev = -1;
    public int packetsTransmitted = -1;
    public int packetsReceived = -1;
    public List<Float> array = new ArrayList<>();

    /**
     * Returns a new instance even for null input, with its own copy of the sample list, so later
     * appends to either one leave the other alone.
     */
    public static PingResult copy(PingResult pingResult) {
        PingResult result = new PingResult();
        if(pingResult == null) return result;
        result.min = pingResult.min;
        result.avg = pingResult.avg;
        result.max = pingResult.max;
        result.mdev = pingResult.mdev;
        result.packetsTransmitted = pingResult.packetsTransmitted;
        result.packetsReceived = pingResult.packetsReceived;
        result.array = new ArrayList<>(pingResult.array);
        return result;
    }

    /**
     * Integer percentage lost, -1 when a count is unknown or nothing was sent; e.g. 3 sent and 2
     * received gives 100 - 66 = 34.
     */
    public int getPacketLoss() {
        if(packetsReceived == -1 || packetsTransmitted == -1 || packetsTransmitted == 0) return -1;
        return 100 - (packetsReceived * 100) / packetsTransmitted;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "min=" + min +
                ", avg=" + avg +
                ", max=" + max +
                ", mdev=" + mdev +
                ", packetLoss=" + getPacketLoss() + "%" +
                ", packetsTransmitted=" + packetsTransmitted +
                ", packetsReceived=" + packetsReceived +
                ", array=" + Arrays.toString(array.toArray()) +
                '}';
    }

    /**
     * Unknown (-1) counts on either side count as 0, so merging into a fresh result starts from
     * the other's counts; min, avg, max and mdev are not merged.
     */
    public void append(PingResult pingResult) {
        if(pingResult == null) return;
        array.addAll(pingResult.array);
        if(packetsReceived == -1) {
            packetsReceived = pingResult.packetsReceived == -1 ? 0 : pingResult.packetsReceived;
        } else {
            packetsReceived += pingResult.packetsReceived == -1 ? 0 : pingResult.packetsReceived;
        }
        if(packetsTransmitted == -1) {
            packetsTransmitted = pingResult.packetsTransmitted == -1 ? 0 : pingResult.packetsTransmitted;
        }else {
            packetsTransmitted += pingResult.packetsTransmitted == -1 ? 0 : pingResult.packetsTransmitted;
        }
    }

    /**
     * Skips -1 samples and fills only fields still at -1; e.g. samples 10, -1, 20 give avg 15.0,
     * min 10 and max 20, while all -1 samples leave every field unchanged.
     */
    public void calcFromArray() {
        if(array.isEmpty()) return;

        float sumAvg = 0;
        float cntAvg = 0;

        float minArray = -1;
        float maxArray = -1;

        for(float a: array) {
            if(a == -1) continue;

            if(minArray == -1) minArray = a;
            if(maxArray == -1) maxArray = a;

            if(a > maxArray) maxArray = a;
            if(a < minArray) minArray = a;

            cntAvg += 1;
            sumAvg += a;
        }

        if(avg == -1 && cntAvg != 0) avg = AppUtils.roundFloat(sumAvg / cntAvg, 2);
        if(min == -1) min = minArray;
        if(max == -1) max = maxArray;
    }
}
