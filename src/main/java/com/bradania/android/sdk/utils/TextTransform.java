package com.bradania.android.sdk.utils;

import com.bradania.engineer.Utils.CryptUtil;

/**
 * The SDK's name for the app's log encryption (DES, then Base64): the same key and cipher as
 * CryptUtil, so it hands on to it.
 */
public class TextTransform {

    /**
     * Returns null on any failure; TextEncoder.encode turns that into "".
     */
    public static String transform(String text) {
        // Adds no step of its own, so changing CryptUtil's key or cipher changes this output too.
        return CryptUtil.encrypt(text);
    }
}
