/*
 * Turns a byte count into text, moving up a unit at each factor of 1024 and keeping two decimals.
 */
package com.gm.clear.ease.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Human-readable byte sizes. */
public class DataCleanFXManager {
    /** For example 1536 gives "1.50KB" and 512 gives "512Byte". */
    public static String getFormatSize(long size) {
        // For example, 1,572,864 gives 1536 KB, then 1.5 MB, which is below 1 GB, so the result is
        // "1.50MB".
        double kiloByte = size / 1024d;
        // Anything under 1024, including negative counts, is printed as a whole number of bytes.
        if (kiloByte < 1) return size + "Byte";
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) return scale(kiloByte) + "KB";
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) return scale(megaByte) + "MB";
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) return scale(gigaByte) + "GB";
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the printed decimal, not the binary value, so 1.005
        // becomes "1.01".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
