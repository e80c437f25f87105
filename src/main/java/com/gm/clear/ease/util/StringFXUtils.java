/*
 * True for null or zero-length text; whitespace-only text counts as non-empty.
 */
package com.gm.clear.ease.util;

public class StringFXUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
