/*
 * Provides symmetric DES encryption and decryption over Base64 text, an MD5 hex digest helper, and
 * a GZIP-plus-Base64 compressor. The DES key is derived once at class load from exMD5 of a fixed
 * seed. encrypt and decrypt rebuild that same key and a fresh Cipher on every call, so encrypt's
 * output decrypts only with this class's KEY.
 */
package com.bradania.engineer.Utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptUtil {
    /**
     * A 32-character hex string, of which DESKeySpec reads only the first eight bytes as the key.
     */
    private static final String KEY = exMD5("KEY_SEED_PLACEHOLDER");

    public static String encrypt(String str) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF8"));

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);

            byte[] cleartext = str.getBytes("UTF8");

            Cipher cipher = Cipher.getInstance("DES"); // cipher is not thread safe
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT wraps long output into lines; any failure, a null input included,
            // ends in the null return below.
            return Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static String decrypt(String str) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            byte[] encrypedPwdBytes = Base64.decode(str, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("DES"); // cipher is not thread safe
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextPwdBytes = (cipher.doFinal(encrypedPwdBytes));
            // Decodes with the platform default charset, which on Android is UTF-8, matching the
            // UTF8 bytes encrypt used.
            return new String(plainTextPwdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String exMD5(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((message + "SALT_PLACEHOLDER").getBytes());
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a
            // digest starting with byte 0x0a gives 31 digits and the loop adds one "0".
            BigInteger bi = new BigInteger(1, digest);
            String hex = bi.toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            EDebug.l(e);
        }
        return "";
    }

    public static String compress(String string) {
        String compressed = "";
        try {
            // Null or empty input, and any failure, leave the result as an empty string.
            if (string != null && !string.isEmpty()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(string.getBytes("UTF-8"));
                // Closing the GZIP stream writes its trailer, so toByteArray sees the complete
                // archive.
                gos.close();
                byte[] gzipped = os.toByteArray();
                os.close();
                compressed = Base64.encodeToString(gzipped, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            EDebug.l(e);
        }
        return compressed;
    }
}
