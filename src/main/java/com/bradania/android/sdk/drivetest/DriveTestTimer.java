package com.bradania.android.sdk.drivetest;

import com.bradania.android.sdk.Public.EDebug;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Per-task timeout: a task's onTimeout() is called once its step timeout has passed since the
 * start the job marked.
 */
public class DriveTestTimer {
    /**
     * One daemon thread runs every timeout, so it does not keep the JVM from exiting, and a slow
     * onTimeout delays the others.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DriveTestTimer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The pending timeout of each task. Tasks are reused across iterations, so a new start drops
     * the timeout still pending from the task's previous run.
     */
    private static final Map<DriveTestBase, ScheduledFuture<?>> timeouts = new WeakHashMap<>();

    /**
     * Arms the timeout at startMs + the step timeout (ms); a deadline already passed fires at
     * once.
     */
    public static synchronized void markStart(final DriveTestBase task, long startMs) {
        // markStart is synchronized because WeakHashMap is not thread-safe.
        ScheduledFuture<?> previous = timeouts.remove(task);
        if (previous != null) {
            // Passing false means an onTimeout that is already running is not interrupted.
            previous.cancel(false);
        }
        long timeoutMs = task.getStep().getTimeout();
        // Example: start 1000, timeout 5000 and now 3000 give a 3000 ms delay; now 7000 gives 0.
        long delayMs = Math.max(0L, startMs + timeoutMs - System.currentTimeMillis());
        timeouts.put(task, scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                EDebug.l("DriveTestTimer::onTimeout() -> " + task.getTestType());
                task.onTimeout();
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }
}
