package com.gm.clear.ease.util;

/** Version comparison for the update check. */
public class AppSizeFXUtils {
    /**
     * True when the remote version is newer than the local one, compared number by number
     * ("1.0.10" is newer than "1.0.9"; a missing part counts as 0).
     */
    public static boolean isUpdata(String local, String remote) {
        String[] l = local.trim().split("\\.");
        String[] r = remote.trim().split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            long lv = i < l.length ? parse(l[i]) : 0;
            long rv = i < r.length ? parse(r[i]) : 0;
            if (rv != lv) return rv > lv;
        }
        return false;
    }

    private static long parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
