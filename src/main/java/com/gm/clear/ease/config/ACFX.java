package com.gm.clear.ease.config;

import com.gm.clear.ease.util.MmkvFXUtil;

/**
 * App state shared by the screens. The home's rubbish size is the size that rubbish cleaning reads
 * and zeroes (rubbishSize = size), and its used percent is the total that speed-up lowers
 * (usedPercent = total). The notification and vibrate switches persist in MMKV; the rest lives
 * for the process.
 */
public class ACFX {
    private static final ACFX INSTANCE = new ACFX();

    private double rubbishSize;
    private int usedPercent;
    private double weChatCleanSize;
    private boolean scienceMode;

    public static ACFX getInstance() {
        return INSTANCE;
    }

    public double getRubbishSize() {
        return rubbishSize;
    }

    public void setRubbishSize(double rubbishSize) {
        this.rubbishSize = rubbishSize;
    }

    public double getSize() {
        return rubbishSize;
    }

    public void setSize(double size) {
        rubbishSize = size;
    }

    public int getUsedPercent() {
        return usedPercent;
    }

    public void setUsedPercent(int usedPercent) {
        this.usedPercent = usedPercent;
    }

    public int getTotal() {
        return usedPercent;
    }

    public void setTotal(int total) {
        usedPercent = total;
    }

    public double getWeChatCleanSize() {
        return weChatCleanSize;
    }

    public void setWeChatCleanSize(double weChatCleanSize) {
        this.weChatCleanSize = weChatCleanSize;
    }

    public boolean isNotificationEnabled() {
        return MmkvFXUtil.getBoolean("notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        MmkvFXUtil.set("notification_enabled", enabled);
    }

    public boolean isVibrateEnabled() {
        return MmkvFXUtil.getBoolean("vibrate_enabled", true);
    }

    public boolean isScienceMode() {
        return scienceMode;
    }
}
