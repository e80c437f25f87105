package com.gm.clear.ease.ui.huoshan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and date helpers for signing the image server's requests.
 */
public class FXUtils {

    /**
     * SHA-256 of the UTF-8 text as lowercase hex.
     */
    public static String shaEncrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return bytes2Hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hmacSHA256(byte[] key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The current time in UTC, for example "20240102T030405Z".
     */
    public static String getCurrentFormatDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The day part of a date from getCurrentFormatDate, for example "20240102".
     */
    public static String toDate(String formatDate) {
        return formatDate.substring(0, 8);
    }
}
