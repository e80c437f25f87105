// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry here serves:
// records each event in the log and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "page collection mode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
