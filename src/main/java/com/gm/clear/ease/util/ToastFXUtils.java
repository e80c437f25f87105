/*
 * Shows short or long toasts through the application's shared context, so callers need no
 * activity; both methods pass the text straight to Toast.makeText.
 */
package com.gm.clear.ease.util;

import android.widget.Toast;

import com.gm.clear.ease.app.MyFXApplication;

/** Toasts on the application context. */
public class ToastFXUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(MyFXApplication.Companion.getCONTEXT(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(MyFXApplication.Companion.getCONTEXT(), text, Toast.LENGTH_LONG).show();
    }
}
