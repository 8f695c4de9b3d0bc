package com.bradania.android.sdk.encoding;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Encode-only: GZIP, then Base64 without line breaks.
 */
public class TextEncoder {

    /**
     * Null or empty input gives "", as does any exception. A failure is not logged through
     * EDebug, because EDebug encodes every message with this method.
     */
    public static String encode(String text) {
        String encoded = "";
        try {
            if (text != null && !text.isEmpty()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                // Naming the charset as "UTF-8" can throw UnsupportedEncodingException, which the
                // catch turns into "" like any other failure.
                gos.write(text.getBytes("UTF-8"));
                // Closing writes the gzip trailer, so it must happen before the buffer is read.
                gos.close();
                // NO_WRAP keeps the whole result on a single line.
                encoded = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception ignored) {
        }
        return encoded;
    }
}
