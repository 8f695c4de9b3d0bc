/*
 * Routes every log call into l(String), which records each message in up to three places.
 * Crashlytics gets it DES-encrypted, gzipped and Base64-wrapped between #SCE# markers, and logcat
 * gets the plain text under APP_LOG. Once initWritableLogs has named a file, the same encrypted
 * text is also appended there. The other overloads only format the message or prepend a stack
 * trace before reaching that sink. sendLogFiles lets the user tick files from the log file's
 * directory and hands them to _sendLogFiles, which shares them through a chooser; the Crashlytics
 * instance is fetched lazily and reused.
 */
package com.bradania.engineer.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;

import com.bradania.engineer.BuildConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class EDebug {

    private static final String TAG = "APP_LOG";
    /**
     * Longest piece, in characters, passed to one Crashlytics or logcat call; longer text is
     * split.
     */
    private static final int chunkSize = 2048;
    public static ToneGenerator toneGenerator = null;
    private static File file = null;
    /**
     * Shared formatter, used only from writeToLogFile, which runs only inside the synchronized
     * l(String).
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
    private static FirebaseCrashlytics firebaseCrashlytics = null;

    public static void initWritableLogs(Context context) {
        // Only the first call names the file, so its date stays the day of initialization for the
        // rest of the process.
        if (file == null) {
            String dateString = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
            file = new File(context.getExternalFilesDir(null),
                    "LOG_SCE_" + BuildConfig.VERSION_NAME + "_" + Build.MODEL + "_" + dateString + ".txt");
        }
    }

    public static void sendLogFiles(final Activity activity) {
        try {
            if (file == null) {
                l("@ file == null Init writable EDebug before using!");
                return;
            }
            final File parent = file.getParentFile();
            final AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            ab.setTitle("Choose files");
            // Lists every entry of the log directory, not only files this class wrote.
            final File[] fullList = parent.listFiles();
            List<String> list = new ArrayList<>();
            for (File fileInList : fullList) {
                list.add(fileInList.getName());
            }

            // Holds the checked positions; because list was built in fullList order, each position
            // indexes straight back into fullList.
            final Set<Integer> indexSet = new ArraySet<>();
            ab.setMultiChoiceItems(list.toArray(new String[0]), null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        indexSet.add(which);
                    } else {
                        indexSet.remove(which);
                    }
                }
            });

            ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<File> list = new ArrayList<>();
                    for (Integer index : indexSet) {
                        list.add(fullList[index]);
                    }
                    EDebug._sendLogFiles(activity, list);
                }
            });
            ab.setNegativeButton("Cancel", null);
            ab.create().show();
        } catch (Exception e) {
            EDebug.l(e);
        }
    }


    private static void _sendLogFiles(final Activity activity, List<File> files) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();

            // An empty selection only shows a toast on the UI thread and shares nothing.
            if (files == null || files.isEmpty()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "No selected log files", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            for (File file : files) {
                // Directories and other non-file entries are skipped.
                if (file.isFile()) {
                    // From Android N plain file URIs cannot be handed to other apps, so a
                    // FileProvider URI is built; the authority must match a provider registered
                    // under that name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uris.add(FileProvider.getUriForFile(activity,
                                "com.bradania.engineer.logs.provider",
                                file));
                    } else {
                        uris.add(Uri.fromFile(file));
                    }
                }
            }

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            intent.setType("vnd.android.cursor.dir/email");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_SUBJECT, "SCE logs");

            activity.startActivity(Intent.createChooser(intent, "SCE Logs"));
        } catch (Exception e) {
            EDebug.l(e);
        }
    }

    private static FirebaseCrashlytics getCrashlytics() {
        // Fetched on first use and cached for every later call.
        if (firebaseCrashlytics == null) {
            firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        }
        return firebaseCrashlytics;
    }

    public static void setCustomKey(String key, String value) {
        try {
            getCrashlytics().setCustomKey(key, value);
        } catch (Throwable e) {
            l("@ setCustomKey::Exception:" + e.getMessage());
        }
    }

    public static void setUserId(String userID) {
        getCrashlytics().setUserId(userID);
    }

    public static void logException(Throwable throwable) {
        l(throwable);
    }

    public static void logMessage(String message) {
        l(message);
    }

    public static void logCrashlytics(Exception exception) {
        l("logCrashlytics");
        try {
            getCrashlytics().recordException(exception);
        } catch (Throwable e) {
            l("@ logCrashlytics::Exception:" + e.getMessage());
        }
    }

    public static void l(final String fmt, final Object... args) {
        // Without args fmt is logged verbatim, so l("100%") does not throw; with args
        // String.format applies, so l("%d%%", 5) logs "5%".
        l(args == null || args.length <= 0 ? fmt : String.format(Locale.US, fmt, args));
    }

    public static void l(final Throwable t, final String fmt, final Object... args) {
        // The stack trace goes out as its own entry before the formatted message.
        if (t != null) {
            l(getStackTraceString(t));
        }
        l(fmt, args);
    }

    public static void l(Throwable t, String message) {
        if (t != null) {
            l(getStackTraceString(t));
        }
        l(message);
    }

    public static void l(final Throwable e) {
        l(getStackTraceString(e));
    }

    /**
     * log message with tag DEBUG
     */
    public synchronized static void l(final String message) {
        // Null or empty messages produce nothing in any sink.
        if (message == null || message.isEmpty()) {
            return;
        }

        String msg = "";
        try {
            // If encryption fails, encrypt returns null and compress turns that into "", leaving
            // an empty payload between the markers. A thrown error instead leaves msg as "" and
            // skips Crashlytics.
            msg = "#SCE# " + CryptUtil.compress(CryptUtil.encrypt(message)) + " #/SCE#";
            // A 5000-character msg goes out as three logs: characters 0-2048, 2048-4096 and
            // 4096-5000.
            for (int i = 0; i < msg.length(); i += chunkSize) {
                getCrashlytics().log(msg.substring(i, Math.min(msg.length(), i + chunkSize)));
            }
        } catch (Throwable ignored) {
        }

        // Logcat receives the unencrypted message, split into pieces the same way.
        for (int i = 0; i < message.length(); i += chunkSize) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + chunkSize)));
        }

        if (file != null) {
            // The file receives the encrypted msg, not the plain text.
            writeToLogFile(msg);
        }
    }

    private static void writeToLogFile(String message) {
        try {
            int pid = android.os.Process.myPid();
            int tid = android.os.Process.myTid();
            // Each line reads like "date time.millis:[version]:pid:P tid:T | msg".
            String logLine = "pid:" + pid + " tid:" + tid + " | " + message;
            logLine = sdf.format(new Date()) + ":[" + BuildConfig.VERSION_NAME + "]:" + logLine + "\n";
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode and closed again for every line; any I/O failure is dropped
            // silently.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                writer.write(logLine);
            }
        } catch (Exception ignored) {
        }
    }

    public static String getStackTraceString(final Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        // printStackTrace also writes the cause chain.
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public interface OLog {
        void l(String message);
    }

    public static OLog outLog = null;
}
