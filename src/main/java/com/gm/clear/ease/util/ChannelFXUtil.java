/*
 * Reads a manifest meta-data value for this package; an empty string means it is absent or could
 * not be read.
 */
package com.gm.clear.ease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel: meta-data "CHANNEL" of the manifest's application. */
public class ChannelFXUtil {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                // Numeric meta-data is parsed into a number object, so toString is what turns a
                // value such as 1001 back into the text "1001".
                if (channel != null) return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A missing bundle, a missing key and a failed package lookup all end here.
        return "";
    }
}
