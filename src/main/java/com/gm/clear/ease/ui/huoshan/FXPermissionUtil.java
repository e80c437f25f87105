/*
 * Two permission helpers: a check that every listed permission is granted, and a jump to this
 * app's details screen in the system settings.
 */
package com.gm.clear.ease.ui.huoshan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class FXPermissionUtil {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean isGran(String[] permissions, Activity activity) {
        // Returns false at the first permission that is not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's package name picks which app's details page the
        // settings screen opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
