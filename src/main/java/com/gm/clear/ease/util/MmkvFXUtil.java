/*
 * Wraps MMKV's default store. set chooses the typed encode call from the value's runtime type, and
 * each getter decodes one type, so read a key back with the getter that matches how it was
 * written.
 */
package com.gm.clear.ease.util;

import com.tencent.mmkv.MMKV;

/**
 * Key-value settings kept in MMKV's default store; MMKV.initialize runs in MyFXApplication.onCreate.
 */
public class MmkvFXUtil {

    /**
     * The default instance is fetched on every call rather than kept in a field.
     */
    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    /** Stores a String, Integer, Long or Boolean; null removes the key. */
    public static void set(String key, Object value) {
        // The null check must come first: instanceof is false for null, so the final branch would
        // call toString on null.
        if (value == null) {
            kv().encode(key, (String) null);
        } else if (value instanceof String) {
            kv().encode(key, (String) value);
        } else if (value instanceof Integer) {
            kv().encode(key, (Integer) value);
        } else if (value instanceof Long) {
            kv().encode(key, (Long) value);
        } else if (value instanceof Boolean) {
            kv().encode(key, (Boolean) value);
        } else {
            // Any other type, such as a Float or Double, is stored as its text and must be read
            // back with getString.
            kv().encode(key, value.toString());
        }
    }

    public static void setInt(String key, int value) {
        kv().encode(key, value);
    }

    /**
     * The one-argument getters rely on MMKV's own default for a missing key; use the two-argument
     * forms to choose one.
     */
    public static String getString(String key) {
        return kv().decodeString(key);
    }

    public static String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static int getInt(String key) {
        return kv().decodeInt(key);
    }

    public static int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return kv().decodeLong(key);
    }

    public static boolean getBoolean(String key) {
        return kv().decodeBool(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }
}
