package com.gm.clear.ease.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/** Colours taken from the context's theme. */
public class StyleFXUtils {
    /** The theme's primary text colour. */
    public static int getTextColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }
}
