package app.ui.lifecycle.observer.util;

import android.util.Log;

/**
 * Debug log of the lifecycle listener fragments.
 */
public class Logger {
    private static final String TAG = "LifecycleObserver";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
