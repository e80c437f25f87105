package com.gm.clear.ease.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.gm.clear.ease.app.MyFXApplication;

import java.util.UUID;

/** Device maker and a stable id for this install. */
public class DeviceFXUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** ANDROID_ID, or else a random id made once and kept in MMKV. */
    public static String getUniqueDeviceId() {
        String id = Settings.Secure.getString(MyFXApplication.Companion.getCONTEXT().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        id = MmkvFXUtil.getString("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            MmkvFXUtil.set("device_id", id);
        }
        return id;
    }
}
