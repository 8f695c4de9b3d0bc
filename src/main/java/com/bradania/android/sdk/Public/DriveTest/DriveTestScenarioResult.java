/*
 * Builds the JSON-ready record of one finished drive-test scenario run, to be serialized through
 * its @SerializedName keys. The constructor copies the scenario's settings and takes the caller's
 * iteration results, client id, city, position and finish time. It also snapshots the device and
 * app state at construction time: build fields, package name, version, battery level, charging
 * state, ticket id and timezone offset. After that, the getters and setters only read and
 * overwrite fields, and backupTimestamp gets a value only through its setter. toStringShort gives
 * a one-line log label keyed by the first iteration's unique id.
 */
package com.bradania.android.sdk.Public.DriveTest;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.appinfo.AppInfo;
import com.bradania.android.sdk.utils.AppUtils;
import com.bradania.android.sdk.utils.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DriveTestScenarioResult {
    @SerializedName("scenarioId")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("clockMode")
    private Boolean clockMode;

    @SerializedName("sendTestResults")
    private Boolean sendTestResults;

    @SerializedName("sendTraceResults")
    private Boolean sendTraceResults;

    @SerializedName("iterationCount")
    private Integer iterationCount;

    @SerializedName("waitingTime")
    private Integer waitingTime;

    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("isActive")
    private Boolean isActive;

    @SerializedName("brand")
    private String brand;

    @SerializedName("device")
    private String device;

    @SerializedName("hardware")
    private String hardware;

    @SerializedName("buildId")
    private String buildId;

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("version")
    private String version;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("deviceInfo")
    private String deviceInfo;

    /**
     * battery and isCharging are primitives, so they always carry a value (0 and false before
     * assignment). The boxed fields can stay null, and Gson leaves out null fields under its
     * default settings.
     */
    @SerializedName("battery")
    private int battery;

    @SerializedName("charging")
    private boolean isCharging;

    @SerializedName("uniqueId")
    private String deviceUniqueId;

    @SerializedName("userPosition")
    private String userPosition;

    /**
     * The constructor stores the caller's list reference, so later changes the caller makes to
     * that list show up here and in the serialized output.
     */
    @SerializedName("iterations")
    private List<DriveTestIterationResult> iterations;

    @SerializedName("city")
    private String city;

    @SerializedName("finishTimestamp")
    private long finishTimestamp;

    @SerializedName("clientId")
    private Integer clientId;

    @SerializedName("timezone")
    private String timezone;

    /**
     * The constructor never assigns this field. It stays null until setBackupTimestamp is called.
     */
    @SerializedName("backup")
    private Long backupTimestamp;

    @SerializedName("ticketId")
    private String ticketId;

    /**
     * scenario, context and userPosition are dereferenced with no null check, so passing null for
     * any of them throws NullPointerException. Battery, charging, ticket id and the build fields
     * are read now, at construction, and not at finishTimestamp.
     */
    public DriveTestScenarioResult(Context context, Scenario scenario, List<DriveTestIterationResult> iterations,
                                   String deviceUniqueId, UserPosition userPosition, String city, Integer clientId,
                                   long finishTimestamp) {

        // Only the text returned by name() is kept, so the JSON field is a plain string rather
        // than a nested object.
        this.userPosition = userPosition.name();

        this.id = scenario.getId();
        this.name = scenario.getName();
        this.description = scenario.getDescription();
        this.clockMode = scenario.getClockMode();
        this.sendTestResults = scenario.getSendTestResultsPerIteration();
        this.sendTraceResults = scenario.getSendTraceResults();
        this.iterationCount = scenario.getIterationCount();
        this.waitingTime = scenario.getWaitingTime();
        this.createdDate = scenario.getCreatedDate();
        this.isActive = scenario.getIsActive();

        this.clientId = clientId;

        this.iterations = iterations;

        this.brand = Build.BRAND;
        this.device = Build.DEVICE;
        this.hardware = Build.HARDWARE;
        this.buildId = Build.ID;
        this.packageName = context.getPackageName();
        // Joins a fixed literal prefix and the app's version with '|', so the receiver can split
        // the two parts on that character.
        this.version = "4.2.222-dt|" + AppInfo.getAppVersion(context);
        // Puts the numeric API level and the release string together. For example, API 33 with
        // release "13" gives "33|13".
        this.osVersion = Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE;
        // Uses the same '|' layout as osVersion: manufacturer, then model.
        this.deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL;
        this.battery = AppUtils.getBatteryLevel(context);

        this.deviceUniqueId = deviceUniqueId;

        this.city = city;

        this.finishTimestamp = finishTimestamp;

        this.ticketId = DeviceInfo.getInstance(context).getTicketId();

        // DateFormat.format accepts a Number as epoch milliseconds, so the offset is the one in
        // force in the device's default time zone at finishTimestamp. A run that finished before a
        // daylight-saving change keeps its old offset, even if this object is built after the
        // change.
        SimpleDateFormat format = new SimpleDateFormat("ZZZZ", Locale.US);
        this.timezone = format.format(finishTimestamp);

        // AppUtils.isCharging returns a Boolean that may be null. Null is recorded as false, so an
        // unknown state cannot be told apart from not charging.
        Boolean chargingFromContext = AppUtils.isCharging(context);
        this.isCharging = chargingFromContext != null ? chargingFromContext.booleanValue() : false;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getClockMode() {
        return clockMode;
    }

    public Boolean getSendTestResults() {
        return sendTestResults;
    }

    public Boolean getSendTraceResults() {
        return sendTraceResults;
    }

    public Integer getIterationCount() {
        return iterationCount;
    }

    public Integer getWaitingTime() {
        return waitingTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Boolean getActive() {
        return isActive;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getHardware() {
        return hardware;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public int getBattery() {
        return battery;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public List<DriveTestIterationResult> getIterations() {
        return iterations;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClockMode(Boolean clockMode) {
        this.clockMode = clockMode;
    }

    public void setSendTestResults(Boolean sendTestResults) {
        this.sendTestResults = sendTestResults;
    }

    public void setSendTraceResults(Boolean sendTraceResults) {
        this.sendTraceResults = sendTraceResults;
    }

    public void setIterationCount(Integer iterationCount) {
        this.iterationCount = iterationCount;
    }

    public void setWaitingTime(Integer waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setIterations(List<DriveTestIterationResult> iterations) {
        this.iterations = iterations;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public long getFinishTimestamp() {
        return finishTimestamp;
    }

    public void setFinishTimestamp(long finishTimestamp) {
        this.finishTimestamp = finishTimestamp;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Long getBackupTimestamp() {
        return backupTimestamp;
    }

    public void setBackupTimestamp(Long backupTimestamp) {
        this.backupTimestamp = backupTimestamp;
    }

    /**
     * Builds a short log label. If iterations is null or empty, get(0) throws; the exception is
     * logged and -1 stands as the iteration id, so this method never throws for that reason.
     */
    public String toStringShort() {
        long uniqueId = -1L;
        try {
            uniqueId = getIterations().get(0).getIterationUniqueID();
        } catch (Exception e) {
            EDebug.logException(e);
        }
        return "DriveTestScenarioResult{" +
                "id=" + id +
                ", iterationUniqueId=" + uniqueId +
                ", name='" + name + '\'' +
                '}';
    }
}
