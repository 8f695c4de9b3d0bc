package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.EDebug;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One download thread of DownloadDriveTest: GETs the URL and counts the bytes read. A recursive
 * task downloads the URL again and again until its timeout; the others stop after one download.
 * The byte count is polled from the sampling thread while this one runs.
 */
public class HttpDownloadTask implements Runnable {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final int index;
    private final String url;
    private final long timeoutMs;
    private final boolean recursive;

    /**
     * Only this thread writes it, so the non-atomic += is not a problem; the sampling thread reads
     * the latest value.
     */
    private volatile long bytesRead;
    private volatile boolean completed;
    private volatile boolean timedOut;
    private volatile boolean cancelled;
    private volatile String errorMessage;

    private volatile HttpURLConnection connection;
    private volatile InputStream inputStream;

    public HttpDownloadTask(int index, String url, long timeoutMs, boolean recursive) {
        this.index = index;
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.recursive = recursive;
    }

    @Override
    public void run() {
        // The deadline is set once for all repeats, so a recursive task runs for about timeoutMs
        // in total, not per download.
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            do {
                download(deadline);
            } while (recursive && !cancelled && System.currentTimeMillis() < deadline);
        } catch (SocketTimeoutException e) {
            EDebug.l("HttpDownloadTask[" + index + "]:: " + e);
            timedOut = true;
        } catch (Exception e) {
            // Closing the connection from cleanup() ends a running read with an exception; that
            // is no error of the download.
            if (!cancelled) {
                EDebug.l(e);
                errorMessage = "HttpDownloadTask[" + index + "] -> " + e.getMessage() + "; ";
            }
        } finally {
            close();
            // Set last, after close, so a poller that sees true also sees the final byte count and
            // flags.
            completed = true;
        }
    }

    /**
     * One GET of the whole resource. Reaching the deadline ends the read: for a recursive task
     * that is its planned end, for the others a timeout.
     */
    private void download(long deadline) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        // A single connect or read may block for up to timeoutMs; the deadline is checked only
        // between reads.
        conn.setConnectTimeout((int) timeoutMs);
        conn.setReadTimeout((int) timeoutMs);
        conn.setUseCaches(false);

        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }

        InputStream in = conn.getInputStream();
        inputStream = in;
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // cancelled is checked before each read; a read that is already blocked ends only when
        // cleanup closes the connection.
        while (!cancelled && (read = in.read(buffer)) != -1) {
            bytesRead += read;
            // Bytes from the read that crosses the deadline are still counted.
            if (System.currentTimeMillis() >= deadline) {
                if (!recursive) {
                    timedOut = true;
                }
                break;
            }
        }
        // Each repeat of a recursive task opens a new connection.
        close();
    }

    /**
     * Disconnects first, so that closing a stream that is not read to its end does not wait to
     * drain it.
     */
    private void close() {
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            conn.disconnect();
        }
        InputStream in = inputStream;
        inputStream = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public long getBytesRead() {
        return bytesRead;
    }

    /**
     * True once the thread has ended, whatever the outcome.
     */
    public boolean isCompleted() {
        return completed;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Stops a download that is still running and closes its connection.
     */
    public void cleanup() {
        // Set before close, so the exception that close causes in run is not recorded as an error.
        cancelled = true;
        close();
    }
}
