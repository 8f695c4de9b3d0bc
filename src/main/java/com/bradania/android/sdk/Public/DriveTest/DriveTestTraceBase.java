/*
 * Records one sample point of a drive-test trace: its timestamp, location, cell list and Wi-Fi
 * info, all passed in by the caller. At construction it also reads this app's cumulative network
 * byte counters and the local IP address. The location is stored as a SimpleLocation for
 * serialization and rebuilt as an android Location when it is read back. The other accessors read
 * and write fields directly.
 */
package com.bradania.android.sdk.Public.DriveTest;

import android.location.Location;
import android.net.TrafficStats;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.Public.SimpleLocation;
import com.bradania.android.sdk.drivetest.TraceCellInfo;
import com.bradania.android.sdk.utils.AppUtils;

import java.util.List;

public class DriveTestTraceBase {
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("location")
    private SimpleLocation location;

    @SerializedName("cellInfos")
    private List<TraceCellInfo> cellInfoList;

    @SerializedName("localIp")
    private String localIp;

    @SerializedName("uidRxTraffic")
    private long uidRxTraffic;

    @SerializedName("uidTxTraffic")
    private long uidTxTraffic;

    @SerializedName("wifiInfo")
    private SCWifiInfo wifiInfo;

    /**
     * The traffic counters and local IP are read when the constructor runs, not at the given
     * timestamp. A caller that builds the object later gets later values.
     */
    public DriveTestTraceBase(long timestamp, Location location, List<TraceCellInfo> listCellData, SCWifiInfo wifiInfo) {
        this.timestamp = timestamp;
        this.location = SimpleLocation.create(location);
        this.wifiInfo = wifiInfo;
        this.cellInfoList = listCellData;

        // TrafficStats returns bytes counted since device boot for this app's uid, or
        // TrafficStats.UNSUPPORTED (-1) when the platform can't report them. The traffic over an
        // interval is therefore the difference between two samples, not one value alone.
        this.uidRxTraffic = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        this.uidTxTraffic = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        this.localIp = AppUtils.getLocalIpAddress();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds a new Location from the stored SimpleLocation on each call, so changes to the
     * returned object do not change this sample.
     */
    public Location getLocation() {
        return location.generateLocation();
    }

    public void setLocation(Location location) {
        this.location = SimpleLocation.create(location);
    }

    public List<TraceCellInfo> getCellInfoList() {
        return cellInfoList;
    }

    public void setCellInfoList(List<TraceCellInfo> cellInfoList) {
        this.cellInfoList = cellInfoList;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public long getUidRxTraffic() {
        return uidRxTraffic;
    }

    public void setUidRxTraffic(long uidRxTraffic) {
        this.uidRxTraffic = uidRxTraffic;
    }

    public long getUidTxTraffic() {
        return uidTxTraffic;
    }

    public void setUidTxTraffic(long uidTxTraffic) {
        this.uidTxTraffic = uidTxTraffic;
    }

    public SCWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(SCWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /**
     * The string includes every field except wifiInfo.
     */
    @Override
    public String toString() {
        return "DriveTestTraceBase{" +
                "timestamp=" + timestamp +
                ", location=" + location +
                ", cellInfoList=" + cellInfoList +
                ", uidRxTraffic=" + uidRxTraffic +
                ", uidTxTraffic=" + uidTxTraffic +
                ", localIp='" + localIp + '\'' +
                '}';
    }
}
