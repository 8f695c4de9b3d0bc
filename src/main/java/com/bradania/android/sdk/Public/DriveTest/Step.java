package com.bradania.android.sdk.Public.DriveTest;

/**
 * One step of a scenario, read with Gson. Each test type fills only the fields it needs. Times
 * are in milliseconds and sizes in bytes.
 */
public class Step {
    /**
     * Field names are the JSON keys. Only id, testType, timeout and enableLossTest can be null. A
     * missing primitive reads as 0 or false, so a missing waitTime means no wait.
     */
    private Integer id;
    private DriveTestType testType;
    private Integer timeout;
    private long waitTime;

    // HTTP, FTP and SFTP transfers
    private String resource;
    private boolean failOnFileFailure;
    private long fileSize;
    private boolean recursiveTest;
    private long speedSampleRateMs;
    private int numberOfThreads;

    /**
     * Read as a field; null counts as disabled.
     */
    public Boolean enableLossTest;

    // e-mail
    private String mailServer;
    private String userName;
    private String password;
    private int portNumber;
    private boolean sslUsage;
    private String emailAddress;
    private String emailSubject;
    private long emailSize;

    // latency, web and video
    private int numberOfPings;
    private int minPercentage;
    private int timeToFirstPicture;
    private String videoStreamingUrl;

    public Integer getId() {
        return id;
    }

    public DriveTestType getTestType() {
        return testType;
    }

    /**
     * May be null when the step carries no timeout. Unboxing it then throws.
     */
    public Integer getTimeout() {
        return timeout;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public String getResource() {
        return resource;
    }

    public boolean getFailOnFileFailure() {
        return failOnFileFailure;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean getRecursiveTest() {
        return recursiveTest;
    }

    /**
     * A missing value reads as 0 ms, not as a default rate.
     */
    public long getSpeedSampleRateMs() {
        return speedSampleRateMs;
    }

    /**
     * A missing value reads as 0 threads.
     */
    public int getNumberOfThreads() {
        return numberOfThreads;
    }

    public String getMailServer() {
        return mailServer;
    }

    /**
     * May be null; the e-mail address is then used as the login.
     */
    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public boolean getSslUsage() {
        return sslUsage;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public long getEmailSize() {
        return emailSize;
    }

    public int getNumberOfPings() {
        return numberOfPings;
    }

    public int getMinPercentage() {
        return minPercentage;
    }

    public int getTimeToFirstPicture() {
        return timeToFirstPicture;
    }

    public String getVideoStreamingUrl() {
        return videoStreamingUrl;
    }
}
