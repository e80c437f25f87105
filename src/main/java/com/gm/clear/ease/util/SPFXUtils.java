/*
 * Reads and writes small values in the private SharedPreferences file "fx_sp", opened through
 * MyFXApplication's context. Each put runs one editor and applies it; the getters have fixed
 * defaults.
 */
package com.gm.clear.ease.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gm.clear.ease.app.MyFXApplication;

/**
 * Small values kept in the app's SharedPreferences file "fx_sp".
 */
public class SPFXUtils {
    private static final SPFXUtils INSTANCE = new SPFXUtils();

    public static SPFXUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The file is looked up again on each call; SharedPreferences returns the same cached instance
     * for the same name.
     */
    private SharedPreferences sp() {
        return MyFXApplication.Companion.getCONTEXT().getSharedPreferences("fx_sp", Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Long, Boolean or Float under key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // The runtime type picks the typed putter. Each type must be read back with the matching
        // getter.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value becomes putString with null, which SharedPreferences treats as removing
            // the key. Other types, such as Double, are saved as text.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        editor.apply();
    }

    public String getString(String key) {
        // A missing key and a stored empty string both give "", so callers cannot tell them apart.
        return sp().getString(key, "");
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
