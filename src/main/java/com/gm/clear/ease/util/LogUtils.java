/*
 * Writes error-level messages to logcat under one fixed tag.
 */
package com.gm.clear.ease.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "FXLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
