package com.gm.clear.ease.util;

import android.os.SystemClock;
import android.view.View;

/** Click listeners that ignore repeat taps within a short window after a handled tap. */
public class RxFXUtils {

    public interface OnEvent {
        void onEventClick();
    }

    /** Handles a tap, then ignores taps for one second. */
    public static void doubleClick(View view, OnEvent onEvent) {
        throttle(view, onEvent, 1000);
    }

    /** As doubleClick with a half-second window, for switches tapped in quick succession. */
    public static void doubleClick2(View view, OnEvent onEvent) {
        throttle(view, onEvent, 500);
    }

    private static void throttle(View view, final OnEvent onEvent, final long windowMs) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last >= 0 && now - last < windowMs) return;
                last = now;
                onEvent.onEventClick();
            }
        });
    }
}
