/*
 * Fluent builder. append records where the newest text starts, and each style setter covers just
 * that text. create puts the result into the TextView and switches on link handling when a
 * clickable span was added.
 */
package com.gm.clear.ease.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds styled text for a TextView: each setter styles the text appended last, create() shows it.
 */
public class SpanFXUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * The start of the most recent append. The styles cover from here to the current end, so a
     * setter called after two appends styles only the second.
     */
    private int start;
    /**
     * Set by setClickSpan and checked by create.
     */
    private boolean clickable;

    private SpanFXUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanFXUtils with(TextView textView) {
        return new SpanFXUtils(textView);
    }

    public SpanFXUtils append(CharSequence text) {
        // For example, append("Read ") then append("terms") leaves start at 5, so a colour set
        // next covers characters 5 to 10.
        start = builder.length();
        builder.append(text);
        return this;
    }

    private SpanFXUtils span(Object what) {
        // Exclusive at both ends, so text added later at either edge stays unstyled. A setter
        // called before any append covers an empty range. Calling setters again stacks more spans.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanFXUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanFXUtils setClickSpan(ClickableSpan clickSpan) {
        clickable = true;
        return span(clickSpan);
    }

    /** @param size text size in pixels */
    public SpanFXUtils setFontSize(int size) {
        return span(new AbsoluteSizeSpan(size));
    }

    public SpannableStringBuilder create() {
        // Without LinkMovementMethod, a TextView does not pass taps to its ClickableSpan.
        if (clickable) textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        return builder;
    }
}
