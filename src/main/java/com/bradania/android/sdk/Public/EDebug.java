/*
 * Static logger that sends each message to an optional OLog callback, to logcat under MAIN_LOG in
 * chunks and, once initWritableLogs has chosen a file, to an append-mode log file as an encoded
 * copy. Every logging overload funnels into l(String). All synchronized members share the class
 * monitor, so file lines from different threads are not interleaved. sendLogFiles lets a user tick
 * files from the log directory in a dialog and shares them through a chooser intent. Without a
 * prior initWritableLogs call, file logging is skipped and sendLogFiles returns after logging a
 * notice.
 */
package com.bradania.android.sdk.Public;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;

import com.bradania.android.sdk.encoding.TextEncoder;
import com.bradania.android.sdk.utils.TextTransform;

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

/** <p>Used for logging purposes.</p>
 */
public final class EDebug {
    private static final String TAG = "MAIN_LOG";
    public static final String VISIBLE_LOG_TAG = "BRADANIA_SDK_LOG";
    /**
     * Optional callback set from outside; it receives each message unencoded, with an HH:mm:ss.SSS
     * time prefix.
     */
    public static OLog outLog = null;
    /**
     * Set once by initWritableLogs; while it is null, writeToLogFile returns at once.
     */
    private static File file = null;
    /**
     * Opened lazily in append mode on the first file write, then kept open for later writes.
     */
    private static FileWriter fileWriter = null;
    private static final int chunkSize = 2048;
    /** Callback that receives each logged message. */
    public interface OLog {
        void l(String msg);
    }
    /**
     * Only the first call in a process picks the file, in the app's external files directory. Its
     * name therefore keeps the device model and the date of that call, even when the process runs
     * on into a later day.
     */
    public static void initWritableLogs(Context context) {
        if(file == null) {
            String name = "LOG_SDK_4.2.222-dt_" + Build.MODEL + "_" +
                    new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()) + ".txt";
            file = new File(context.getExternalFilesDir(null), name);
        }
    }
    public static void setSDKUserID(String id) {
    }
    /** Call this method to send files via email. It displays the choose activity */
    public static void sendLogFiles(Activity activity) {
        try {
            if (file == null) {
                l("@ file == null Init writable EDebug before using!");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Choose files");

            // Lists everything in the log file's directory, not only the current file; the indexes
            // the dialog reports map straight back into this files array.
            File[] files = file.getParentFile().listFiles();
            ArrayList<String> strFiles = new ArrayList<>();
            for (File f : files) {
                strFiles.add(f.getName());
            }
            String[] items = strFiles.toArray(new String[0]);
            Set<Integer> selected = new ArraySet<>();

            builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        selected.add(which);
                    } else {
                        selected.remove(which);
                    }
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<File> fileList = new ArrayList<>();
                    // Indexes collected by the multi-choice listener pick entries of files; with
                    // nothing ticked the list is empty and _sendLogFiles shows a toast instead.
                    for(int f : selected) {
                        fileList.add(files[f]);
                    }
                    _sendLogFiles(activity, fileList);
                }
            });

            builder.setNegativeButton("Cancel", null);
            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            l(e);
        }
    }

    /** Shares the given files through a chooser. */
    private static void _sendLogFiles(final Activity activity, List<File> files) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            if(files == null || files.isEmpty()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "No selected log files", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            for (File f : files) {
                // Directories and missing paths are left out of the shared list.
                if (!f.isFile()) continue;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = "com.bradania.android.sdk.logs.provider";
                    uris.add(FileProvider.getUriForFile(activity, authority, f));
                } else {
                    uris.add(Uri.fromFile(f));
                }
            }

            Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            mailIntent.setType("vnd.android.cursor.dir/email");
            mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "SDK logs");
            Intent chooserIntent = Intent.createChooser(mailIntent, "SDK Logs");
            activity.startActivity(chooserIntent);

        } catch (Exception e) {
            l(e);
        }
    }
    /** The same as EDebug.l(String) but formats the message with the given arguments */
    public static synchronized void l(String format, Object... args) {
        String message = format;
        // Formatting happens only when arguments are given, so a message with a bare % and no args
        // is logged as is; e.g. l("rtt %d", 5) logs "rtt 5".
        if(args != null && args.length > 0) {
            message = String.format(Locale.US, format, args);
        }
        l(message);
    }
    /** Writes the stack trace and the formatted message to the log. */
    public static synchronized void l(Throwable throwable, String message, Object... args) {
        // The stack trace goes out as its own entry before the message.
        if(throwable != null) l(getStackTraceString(throwable));
        l(message, args);
    }
    /** Writes the stack trace and the message to the log. */
    public static synchronized void l(Throwable throwable, String message) {
        if(throwable != null) l(getStackTraceString(throwable));
        l(message);
    }
    /** Writes the stack trace to the log. */
    public static synchronized void l(Throwable throwable) {
        l(getStackTraceString(throwable));
    }

    /** Writes the stack trace of a caught exception to the log. */
    public static void logException(Throwable throwable) {
        l(throwable);
    }

    /**
     * This method is used for logging purposes. The method is thread-safe.
     * An encoded copy is saved to the log file (if file != null).
     *
     * @param msg The text message.
     */
    public static synchronized void l(String msg)
    {   
        // Null and empty messages produce no output anywhere.
        if (msg == null || msg.isEmpty()) return;

        // encoded version for the log file only
        String encodedForFile = "";
        // If encoding throws, encodedForFile stays empty and the file line carries only its
        // prefix.
        try {
            encodedForFile = "#???# " + TextEncoder.encode(TextTransform.transform(msg)) + " #/???#";
        } catch (Throwable ignored) { }

        if (outLog!= null) {
            String pattern = "HH:mm:ss.SSS";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            String date = format.format(new Date());

            outLog.l(date + " -> " + msg);
        }

        // Logcat gets the plain text in slices of chunkSize, e.g. a 5000-character message becomes
        // entries of 2048, 2048 and 904 characters.
        for (int i = 0; i < msg.length(); i += chunkSize) {
            Log.d(TAG, msg.substring(i, Math.min(msg.length(), i+chunkSize)));
        }

        writeToLogFile(encodedForFile);
    }

    private static synchronized void writeToLogFile(String msg) {
        if (file == null) return;

        String pid = "pid:" + Process.myPid();
        String tid = "tid:" + Process.myTid();
        // Each file line is the date, a fixed bracketed tag, pid and tid, then the message;
        // flushing after every write pushes the data to the file at once.
        msg = pid + " " + tid + " | " + msg;

        String pattern = "dd/MM/yyyy HH:mm:ss.SSS";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        String date = format.format(new Date());

        // Failures are only printed here, so logging never throws to its caller.
        try {
            String data = date + ":[4.2.222-dt]:" + msg + "\n";

            if (!file.exists()) {
                file.createNewFile();
            }
            if (fileWriter == null) {
                fileWriter = new FileWriter(file, true);
            }
            fileWriter.write(data);
            fileWriter.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the full stack trace of tr, causes included, into a string.
     */
    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
