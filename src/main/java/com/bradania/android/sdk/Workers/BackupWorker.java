package com.bradania.android.sdk.Workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.DriveTestLogEntry;
import com.bradania.android.sdk.Room.DriveTestLogEntryDao;
import com.bradania.android.sdk.drivetest.DriveTestJob;

/**
 * Sends the backed-up drive-test results again. Each one is sent once per run; a sent one leaves
 * the database, an unsent one stays for the next run. Every attempt broadcasts its DT_STS status.
 */
public class BackupWorker extends Worker {

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // doWork runs on a WorkManager background thread, so the blocking DAO calls are allowed
        // here.
        DriveTestLogEntryDao dao = AppDatabase.getInstance(context).logEntryDao();
        // This stays true when the backlog is empty, so a run with nothing to send succeeds.
        boolean allSent = true;
        // "logDT" must match the type the entries were stored with. Entries of other types are
        // left untouched.
        for (DriveTestLogEntry entry : dao.getByType("logDT")) {
            try {
                if (DriveTestJob.sendBackupToLogDT(context, entry.json)) {
                    // The entry is deleted only after the send reports success. If the process
                    // stops between the send and the delete, the entry is sent again on the next
                    // run.
                    dao.delete(entry);
                } else {
                    allSent = false;
                }
            } catch (Exception e) {
                // One unreadable entry must not keep the others from being sent.
                EDebug.l(e);
                allSent = false;
            }
        }
        // No automatic retry: the user starts the next run.
        return allSent ? Result.success() : Result.failure();
    }
}
