/*
 * Counts a TextView between two decimal numbers. animateRange parses both ends as BigDecimal,
 * fixes the decimal places, and runs a 0-to-1 ValueAnimator whose frames show start + (end −
 * start) × fraction with the postfix. The exact end value is written when the run ends, and then
 * the end listener fires. A new call or detaching from the window cancels the run in progress.
 */
package com.gm.clear.ease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TextView that counts from one number to another over {@code duration} ms, showing as many
 * decimals as the more precise of the two, but at most two, and the postfix after the number.
 */
public class NumberAnimSTTextView extends AppCompatTextView {
    /**
     * Read when a run starts, so a change only affects the next run.
     */
    private long duration = 1000;
    private String postfixString = "";
    private OnEndListener onEndListener;
    /**
     * The run in progress, replaced by each animateRange call.
     */
    private ValueAnimator animator;

    public NumberAnimSTTextView(Context context) {
        super(context);
    }

    public NumberAnimSTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimSTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfix) {
        postfixString = postfix == null ? "" : postfix;
    }

    public void setOnEndLisenter(OnEndListener listener) {
        onEndListener = listener;
    }

    /** Counts from 0 to number. */
    public void setNumberString(String number) {
        animateRange("0", number);
    }

    public void animateFromTo(String from, String to) {
        animateRange(from, to);
    }

    public void animateNumber(String from, String to) {
        animateRange(from, to);
    }

    /** Counts from from to to; text that is no number is shown as it is. */
    public void animateRange(String from, String to) {
        // Listeners are removed before cancelling because cancel also fires onAnimationEnd.
        // Otherwise the old run would overwrite the text with its end value and call the end
        // listener.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        // Null or non-numeric input throws a RuntimeException here. That path shows to at once
        // with the postfix and still calls the end listener.
        try {
            start = new BigDecimal(from.trim());
            end = new BigDecimal(to.trim());
        } catch (RuntimeException e) {
            setText(to + postfixString);
            finished();
            return;
        }
        // The decimal places are the larger scale of the two ends, clamped to 0..2. For example,
        // "0" to "12.345" shows two decimals. A value such as "1E+3" has a negative scale and is
        // clamped to 0.
        final int scale = Math.min(2, Math.max(0, Math.max(start.scale(), end.scale())));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The eased fraction passes through Float.toString, so BigDecimal gets the short
                // decimal text rather than the float's full binary expansion.
                BigDecimal fraction = new BigDecimal(Float.toString((Float) animation.getAnimatedValue()));
                // For example, from 0 to 100 at fraction 0.25, this gives 25, shown as "25" when
                // the scale is 0.
                BigDecimal value = start.add(end.subtract(start).multiply(fraction));
                setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact end value, so the final text never depends on the last frame's
                // rounding.
                setText(end.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
                finished();
            }
        });
        animator.start();
    }

    private void finished() {
        if (onEndListener != null) onEndListener.onEndListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing listeners first means a detached view never gets its end text or calls the end
        // listener.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public interface OnEndListener {
        void onEndListener();
    }
}
