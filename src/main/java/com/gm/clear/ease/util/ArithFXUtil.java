package com.gm.clear.ease.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic. */
public class ArithFXUtil {
    /** v1 / v2 rounded half up to 10 decimal places. */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
