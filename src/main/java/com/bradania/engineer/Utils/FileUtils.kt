/*
 * Gathers the app's log files and offers them through an email intent. `sendLogs` keeps the files
 * from `Logger` that exist and are non-empty, turns them into content URIs through the app's
 * FileProvider authority, and passes them to `getIntentForEmailComposing`. That method picks the
 * send action from the number of attachments and returns null when no installed app can handle the
 * intent, in which case `sendLogs` shows nothing.
 */
package com.bradania.engineer.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider

object FileUtils {
    fun sendLogs(activity: Activity) {
        val uris = ArrayList<Uri>()
        val logs = Logger.getAllLogFiles()
        // A null file list from the logger yields no attachments, which leads to the mailto branch
        // below.
        logs?.forEach {
            if (it.exists() && it.isFile && it.length() > 0)
                uris.add(FileProvider.getUriForFile(
                    activity,
                    "com.bradania.engineer.logs.provider",
                    it)
                )
        }

        // The `?: return` inside the call leaves `sendLogs` without starting anything when no mail
        // app resolves.
        activity.startActivity(
            Intent.createChooser(
                FileUtils.getIntentForEmailComposing(
                    activity,
                    null,
                    "Log files",
                    null,
                    uris
                ) ?: return, ""
            )
        )
    }

    fun getIntentForEmailComposing(
        context: Context,
        addresses: Array<String>?,
        subject: String?,
        body: String?,
        attachments: ArrayList<Uri>
    ): Intent? {
        val intent: Intent
        // More than one attachment needs ACTION_SEND_MULTIPLE with a URI list; one attachment uses
        // ACTION_SEND with a single URI.
        if (attachments.size > 1) {
            intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "message/rfc822"

            addresses?.let {
                intent.putExtra(Intent.EXTRA_EMAIL, it)
            }
            subject?.let {
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            body?.let {
                intent.putExtra(Intent.EXTRA_TEXT, it)
            }
            // Lets the receiving app read the content URIs, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)

        } else if (attachments.size == 1) {
            intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"

            addresses?.let {
                intent.putExtra(Intent.EXTRA_EMAIL, it)
            }
            subject?.let {
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            body?.let {
                intent.putExtra(Intent.EXTRA_TEXT, it)
            }
            val attachment = attachments[0]
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, attachment)
        } else {
            // With no attachments, a bare mailto: URI with SENDTO narrows the handlers to email
            // apps; the addresses go in the extra, not in the URI.
            intent = Intent(Intent.ACTION_SENDTO)
            val uriBuilder = Uri.Builder()
            uriBuilder.scheme("mailto")

            intent.data = uriBuilder.build()

            addresses?.let {
                intent.putExtra(Intent.EXTRA_EMAIL, it)
            }
            subject?.let {
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            body?.let {
                intent.putExtra(Intent.EXTRA_TEXT, it)
            }
        }

        return if (intent.resolveActivity(context.packageManager) == null) null else intent
    }
}
