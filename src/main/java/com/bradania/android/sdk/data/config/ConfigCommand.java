/*
 * Holds one command read from JSON by Gson: a count, two intervals, a roaming flag and two lists
 * of exclusion windows. isAllowedNow checks the current time against those windows, testing the
 * absolute date ranges first and then the daily hour ranges in local time. It returns false at the
 * first match and true otherwise. The getters only expose the mapped fields.
 */
package com.bradania.android.sdk.data.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.EDebug;

import java.util.ArrayList;
import java.util.Calendar;

public class ConfigCommand {

    @Expose
    @SerializedName("id")
    private String configId;
    @Expose
    @SerializedName("command")
    private String command;
    @Expose
    @SerializedName("connectionType")
    private String connectionType;
    @Expose
    @SerializedName("count")
    private long count;
    @Expose
    @SerializedName("areaInterval")
    private long areaInterval;
    @Expose
    @SerializedName("gridInterval")
    private long gridInterval;
    @Expose
    @SerializedName("runInRoaming")
    private boolean runInRoaming;
    @Expose
    @SerializedName("excludeDateRanges")
    private ArrayList<DateRange> excludeDateRanges;
    @Expose
    @SerializedName("excludedHourRangesHHmm")
    private ArrayList<HourRange> excludedHourRanges;

    /**
     * Returns true when both lists are null or empty. A malformed hour string throws to the
     * caller, since nothing here catches parsing errors.
     */
    public Boolean isAllowedNow() {
        long currentTimeStamp = System.currentTimeMillis();
        if (excludeDateRanges != null && !excludeDateRanges.isEmpty()) {
            for (DateRange range : excludeDateRanges) {
                // Bounds are compared with System.currentTimeMillis and are exclusive, so a
                // timestamp equal to fromDate or toDate is allowed.
                if (currentTimeStamp > range.fromDate && currentTimeStamp < range.toDate) {
                    EDebug.l("@ ConfigJobHelper::prepareGridTest()::Command skipped by date range");
                    return false;
                }
            }
        }
        if (excludedHourRanges != null && !excludedHourRanges.isEmpty()) {
            for (HourRange range : excludedHourRanges) {
                // Each bound is split on ":" and its first two parts are parsed as hour and
                // minute; a string without ":" has no second part and throws.
                String[] fromTime = range.fromTime.split(":");
                String[] toTime = range.toTime.split(":");
                Integer fromHour = Integer.parseInt(fromTime[0]);
                Integer fromMinute = Integer.parseInt(fromTime[1]);
                Integer toHour = Integer.parseInt(toTime[0]);
                Integer toMinute = Integer.parseInt(toTime[1]);
                Integer currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Integer currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
                // Times become minutes since midnight, so 09:30 gives 570 and ranges compare as
                // plain integers.
                Integer fromTimeSumMin = (fromHour * 60) + fromMinute;
                Integer toTimeSumMin = (toHour * 60) + toMinute;
                Integer currentTimeSumMin = (currentHour * 60) + currentMinute;
                EDebug.l("@ ConfigJobHelper::prepareGridTest()::User time: " + currentHour + ":" + currentMinute + ", Excluded range: " + fromHour + ":" + fromMinute + " to " + toHour + ":" + toMinute);
                // Wrap is detected from the hours alone. For 22:00 to 06:00, from is 1320 and to
                // is 360, so 23:30 (1410) and 05:59 (359) are excluded while 06:00 is allowed.
                if (toHour < fromHour) {
                    // Range wraps past midnight
                    if (currentTimeSumMin >= fromTimeSumMin || currentTimeSumMin < toTimeSumMin) {
                        EDebug.l("@ ConfigJobHelper::prepareGridTest()::Command skipped by hour range");
                        return false;
                    }
                } else {
                    // The range is half-open: 09:00 to 17:00 excludes minutes 540 through 1019, so
                    // 17:00 itself is allowed. When both bounds share an hour and the end minute
                    // is earlier, as in 10:30 to 10:15, this test is never true.
                    if (currentTimeSumMin >= fromTimeSumMin && currentTimeSumMin < toTimeSumMin) {
                        EDebug.l("@ ConfigJobHelper::prepareGridTest()::Command skipped by hour range");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public String getConfigId() {
        return configId;
    }

    public String getCommand() {
        return command;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public long getCount() {
        return count;
    }

    public long getAreaInterval() {
        return areaInterval;
    }

    public long getGridInterval() {
        return gridInterval;
    }

    public boolean isRunInRoaming() {
        return runInRoaming;
    }

    @Override
    public String toString() {
        return "Command{" +
                "id='" + configId + '\'' +
                ", command='" + command + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", count=" + count +
                ", areaInterval=" + areaInterval +
                ", gridInterval=" + gridInterval +
                ", runInRoaming=" + runInRoaming +
                '}';
    }

    /**
     * Absolute exclusion window bounded by "from" and "to", compared against epoch milliseconds in
     * isAllowedNow.
     */
    static class DateRange {
        @Expose
        @SerializedName("from")
        public Long fromDate;
        @Expose
        @SerializedName("to")
        public Long toDate;
    }

    /**
     * Daily exclusion window whose bounds are hour:minute strings, parsed on every isAllowedNow
     * call.
     */
    static class HourRange {
        @Expose
        @SerializedName("from")
        public String fromTime;
        @Expose
        @SerializedName("to")
        public String toTime;
    }

}
