/*
 * Flat record of one drive-test sample, holding scenario context, common result fields and
 * type-specific metrics side by side. For each sample only the fields that fit its type are
 * filled, and the rest keep Java defaults. sdkBaseResult2DbBaseResult converts an SDK result: it
 * copies the common fields, then checks the result's concrete class in a fixed order and copies
 * that class's metrics. Web and YouTube extras are kept as JSON text. Four fields carry different
 * names when Gson maps them to JSON.
 */
package com.bradania.engineer.Models.Repository;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.FTPDownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.FTPUploadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.LatencyDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.UploadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.WebViewDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubeDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubePlayerDriveTestEvent;
import com.bradania.engineer.Utils.EDebug;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbDriveTestFullSample {

    /**
     * The converter below sets neither the identity fields nor the scenario fields; they stay at
     * their defaults unless assigned elsewhere.
     */
    public int uid;
    public long iterationId;
    public int iterationOrder;

    public String scenarioName;
    public long scenarioFinishTimestamp;
    public int scenarioApiId;
    public int scenarioUniqueId;
    public String scenarioUserCity;
    public String scenarioUserPosition;

    /**
     * These counters are shared between test types, and the branch taken decides which are set.
     * For example, uploads set testBytesWrite and leave testBytesRead at 0.
     */
    public double testSpeed;
    public long testBytesRead;
    public long testBytesWrite;
    public DriveTestStatus testStatus;
    public DriveTestType testType;
    public long testTcpConnect;
    public String testActiveConnection;
    public double testLocationLatitude;
    public double testLocationLongitude;
    public String testUnit;
    public String testValue;
    /**
     * The packet-loss fields are boxed Doubles, so they stay null for results that do not set
     * them, whereas the primitive fields default to 0.
     */
    @SerializedName("test_packet_loss_dl")
    public Double downloadPacketLoss;
    @SerializedName("test_packet_loss_ul")
    public Double uploadPacketLoss;

    /**
     * Only the latency branch sets the ping fields.
     */
    public float pingMax;
    public float pingMin;
    public float pingAvg;
    public int pingPacketLoss;

    @SerializedName("test_web")
    public String  testWebAdditionalJson;
    @SerializedName("test_youtube")
    public String testYoutubeAdditionalJson;

    /**
     * Needs a non-null result with a non-null location, since getLocation is dereferenced
     * directly. After the common fields are copied, only the first matching instanceof branch
     * runs, so the check order decides the outcome if one result class extends another. A result
     * that matches no branch keeps only the common fields.
     */
    public static DbDriveTestFullSample sdkBaseResult2DbBaseResult(DriveTestResultBase driveTestResult){
        DbDriveTestFullSample dbSample = new DbDriveTestFullSample();

        dbSample.testLocationLatitude = driveTestResult.getLocation().getLatitude();
        dbSample.testLocationLongitude = driveTestResult.getLocation().getLongitude();
        dbSample.testActiveConnection = driveTestResult.getActiveConnection();
        dbSample.testStatus = driveTestResult.getTestStatus();
        dbSample.testUnit = driveTestResult.getUnit();
        dbSample.testValue = driveTestResult.getValue();
        dbSample.testType = driveTestResult.getTestType();

        if(driveTestResult instanceof DownloadDriveTestResult){
            dbSample.testTcpConnect = ((DownloadDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testSpeed = ((DownloadDriveTestResult) driveTestResult).getSpeed();
            dbSample.testBytesRead = ((DownloadDriveTestResult) driveTestResult).getBytesRead();
            dbSample.downloadPacketLoss = ((DownloadDriveTestResult) driveTestResult).packetLossDL;
            dbSample.uploadPacketLoss = ((DownloadDriveTestResult) driveTestResult).packetLossUL;
        } else if (driveTestResult instanceof  UploadDriveTestResult){
            dbSample.testTcpConnect = ((UploadDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testSpeed = ((UploadDriveTestResult) driveTestResult).getSpeed();
            dbSample.testBytesWrite = ((UploadDriveTestResult) driveTestResult).getBytesWrite();
            dbSample.downloadPacketLoss = ((UploadDriveTestResult) driveTestResult).packetLossDL;
            dbSample.uploadPacketLoss = ((UploadDriveTestResult) driveTestResult).packetLossUL;
        } else if (driveTestResult instanceof LatencyDriveTestResult) {
            dbSample.pingAvg = ((LatencyDriveTestResult) driveTestResult).getPing();
            dbSample.pingMin = ((LatencyDriveTestResult) driveTestResult).getPingResult().min;
            dbSample.pingMax = ((LatencyDriveTestResult) driveTestResult).getPingResult().max;
            // Packet loss is stored as an int. Bytes read comes from packets received times a long
            // 64, so the product is a long; for example, 10 received packets give 640 bytes.
            dbSample.pingPacketLoss = ((LatencyDriveTestResult) driveTestResult).getPingResult().getPacketLoss();
            // each received ping packet is counted as 64 bytes
            dbSample.testBytesRead = ((LatencyDriveTestResult) driveTestResult).getPingResult().packetsReceived * 64L;
        } else if (driveTestResult instanceof  WebViewDriveTestResult){
            dbSample.testTcpConnect = ((WebViewDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testBytesRead = ((WebViewDriveTestResult) driveTestResult).getBytesRead();
            // Stores the text of the result's additional JSON object; toString is called on it
            // directly, so that object must be non-null.
            dbSample.testWebAdditionalJson = ((WebViewDriveTestResult) driveTestResult).getAdditionalJsonObject().toString();
        } else if (driveTestResult instanceof YoutubeDriveTestResult) {
            // Each player event becomes a JSON object with event, value and timestamp keys, added
            // to the array in list order.
            List<YoutubePlayerDriveTestEvent> eventList = ((YoutubeDriveTestResult) driveTestResult).getEventList();
            JSONArray jsonArray = new JSONArray();
            // Any exception in the loop is logged and ends it, so the stored array keeps only the
            // events added before the failure. A null event list also ends up here and leaves an
            // empty array. TCP connect and bytes read are still copied afterwards.
            try {
                for (YoutubePlayerDriveTestEvent item : eventList){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", item.getEvent());
                    jsonObject.put("value", item.getValue());
                    jsonObject.put("timestamp", item.getTimestamp());

                    jsonArray.put(jsonObject);
                }
            } catch (Exception e){
                EDebug.l(e);
            }
            dbSample.testYoutubeAdditionalJson = jsonArray.toString();

            dbSample.testTcpConnect = ((YoutubeDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testBytesRead = ((YoutubeDriveTestResult) driveTestResult).getBytesRead();
        }else if (driveTestResult instanceof FTPDownloadDriveTestResult){
            dbSample.testTcpConnect = ((FTPDownloadDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testSpeed = ((FTPDownloadDriveTestResult) driveTestResult).getSpeed();
            dbSample.testBytesRead = ((FTPDownloadDriveTestResult) driveTestResult).getBytesRead();
        }else if (driveTestResult instanceof FTPUploadDriveTestResult){
            dbSample.testTcpConnect = ((FTPUploadDriveTestResult) driveTestResult).getTcpConnect();
            dbSample.testSpeed = ((FTPUploadDriveTestResult) driveTestResult).getSpeed();
            dbSample.testBytesWrite = ((FTPUploadDriveTestResult) driveTestResult).getBytesWrite();
        }

        return dbSample;
    }
}
