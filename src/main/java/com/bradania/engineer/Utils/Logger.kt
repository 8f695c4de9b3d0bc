/*
 * Writes debug and error messages to Logcat and appends each one as an HTML paragraph to a per-day
 * file in the logs folder under the app cache. The d and e overloads check LOG_ENABLE and
 * Log.isLoggable, then run buildMsg in a GlobalScope coroutine on Dispatchers.IO, so the file
 * write stays off the caller's thread. getAllLogFiles lists that same folder.
 */
package com.bradania.engineer.Utils

import android.util.Log
import com.bradania.engineer.App
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Logger {
    private const val TAG = "BradaNia"

    private const val LOG_DIRECTORY_NAME = "logs"

    /**
     * While this is false, every d and e overload returns at once; calling buildMsg directly still
     * writes the file.
     */
    private val LOG_ENABLE: Boolean = false
    private const val DETAIL_ENABLE: Boolean = false
    private const val LOG_TAG = "Logger"


    private var latestLogFile: String? = null

    /**
     * Returns msg behind a fixed prefix for Logcat, so "hi" gives "() ] _____ hi", and appends msg
     * with a timestamp to the file named after today's date.
     */
    fun buildMsg(msg: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("()")
        stringBuilder.append(" ] ")
        stringBuilder.append("_____ ")
        stringBuilder.append(msg)
        try {
            val dates = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
            val time: String =
                SimpleDateFormat("E MMM dd yyyy 'at' hh:mm:ss:SSS aaa", Locale.getDefault())
                    .format(Date())
            val file = generateFile(
                LOG_DIRECTORY_NAME,
                "$dates.html"
            )
            if (file != null) {
                FileWriter(file, true).use { writer ->
                    writer
                        .append("<p style=\"background:lightgray;\">")
                        .append("<strong style=\"background:lightblue;\">")
                        .append(time)
                        .append(" :")
                        .append("</strong>")
                        .append(" - ")
                        .append(msg)
                        .append("</p>")
                    writer.flush()
                }
            }
        } catch (e: Exception) {
            // Any failure is only reported to Logcat; the prefixed message is still returned.
            Log.e(LOG_TAG, "Error while logging into file : $e")
        }
        return stringBuilder.toString()
    }

    fun getAllLogFiles(): Array<File>? {
        var files: Array<File>? = null
        val rootFile =
            File(App.instance.applicationContext.cacheDir.toString() + File.separator + LOG_DIRECTORY_NAME)
        if (rootFile.exists() && rootFile.isDirectory) {
            files = rootFile.listFiles()
            // An empty folder is reported as null, like a missing one, so callers need only a null
            // check.
            if (files?.size == 0) {
                files = null
            }
        }
        return files
    }

    fun d(msg: String) {
        if (LOG_ENABLE) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                GlobalScope.launch(Dispatchers.IO) {
                    Log.d(TAG, buildMsg(msg))
                }
            }
        }
    }

    fun d(tag: String, msg: String) {
        if (LOG_ENABLE) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                GlobalScope.launch(Dispatchers.IO) {
                    Log.d(tag, buildMsg(msg))
                }
            }
        }
    }

    fun e(msg: String) {
        if (LOG_ENABLE) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                GlobalScope.launch(Dispatchers.IO) {
                    Log.e(TAG, buildMsg(msg))
                }
            }
        }
    }

    fun e(tag: String, msg: String) {
        if (LOG_ENABLE) {
            // This overload checks loggability against the caller's tag rather than TAG.
            if (Log.isLoggable(tag, Log.ERROR)) {
                GlobalScope.launch(Dispatchers.IO) {
                    Log.e(tag, buildMsg(msg))
                }
            }
        }
    }

    /**
     * Creates the folder under cacheDir when it is absent and returns a File inside it, which
     * FileWriter in append mode creates if needed; returns null when mkdirs fails, otherwise
     * records the path in latestLogFile.
     */
    private fun generateFile(path: String, fileName: String): File? {
        var logFile: File? = null
        val rootFile = File(App.instance.applicationContext.cacheDir, path)
        if (!rootFile.exists() && !rootFile.mkdirs()) {
            // directory could not be created, no log file
        } else {
            logFile = File(rootFile, fileName)
            latestLogFile = logFile.absolutePath
        }
        return logFile
    }
}
