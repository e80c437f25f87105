package com.gm.clear.ease

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper's clock run for ms. */
fun idle(ms: Long = 16) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper until condition holds, giving background work (network) real time. */
fun waitUntil(condition: () -> Boolean) {
    for (i in 0 until 300) {
        idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail("timed out")
}
