// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure), which no registry here serves:
// records the configuration in the log and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit key " + appKey + " channel " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init key " + appKey + " channel " + channel + " device type " + deviceType);
    }

    public static void setProcessEvent(boolean enable) {
        Log.i(TAG, "process events " + enable);
    }
}
