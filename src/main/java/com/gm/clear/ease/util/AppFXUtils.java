/*
 * Reads the installed package's versionName through the application context that MyFXApplication
 * provides.
 */
package com.gm.clear.ease.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gm.clear.ease.app.MyFXApplication;

/** The installed app's version. */
public class AppFXUtils {
    public static String getAppVersionName() {
        Context context = MyFXApplication.Companion.getCONTEXT();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest with no versionName gives null here; that case and a failed lookup both
            // return an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
