/*
 * Converts dp to pixels and reports the screen width, both from display metrics.
 */
package com.gm.clear.ease.util;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixel conversion and the screen width. */
public class SizeFXUtils {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 3 dp at
        // density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        // This uses the system resources' density rather than a context's, so it needs no context
        // but ignores any per-context display override.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
