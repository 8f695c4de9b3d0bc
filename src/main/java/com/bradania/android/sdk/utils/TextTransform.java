package com.bradania.android.sdk.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypt-only transform for log lines: DES, then Base64. The key material is the hex MD5 of
 * the same placeholder seed and salt as the app's CryptUtil; DESKeySpec reads its first 8 bytes.
 */
public class TextTransform {
    private static final String KEY = md5Hex("KEY_SEED_PLACEHOLDER" + "SALT_PLACEHOLDER");

    /**
     * Returns null on any failure; TextEncoder.encode turns that into "". A failure is not logged
     * through EDebug, because EDebug transforms every message with this method.
     */
    public static String transform(String text) {
        try {
            SecretKey key = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes("UTF8")));
            // A new Cipher per call, since Cipher is not thread safe.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF8")), Base64.DEFAULT);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Padded to 32 hex digits, because BigInteger drops leading zeros.
     */
    private static String md5Hex(String message) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes());
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception ignored) {
        }
        return "";
    }
}
