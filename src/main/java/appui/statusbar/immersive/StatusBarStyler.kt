/*
 * Collects a status bar colour and an icon shade through chained setters and writes them to the
 * activity's window only when init() is called.
 */
package appui.statusbar.immersive

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

/** Status bar colour and icon shade for an activity, applied by init(). */
class StatusBarStyler private constructor(private val activity: Activity) {
    private var darkFont = false
    /**
     * Zero means no colour was chosen, so init() leaves the window's status bar colour unchanged.
     */
    private var colorRes = 0

    fun statusBarDarkFont(dark: Boolean): StatusBarStyler = apply { darkFont = dark }

    fun statusBarColor(colorRes: Int): StatusBarStyler = apply { this.colorRes = colorRes }

    fun init() {
        val window = activity.window
        if (colorRes != 0) window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val decor = window.decorView
        // Only the light-status-bar flag is set or cleared; every other system UI flag keeps its
        // value.
        decor.systemUiVisibility = if (darkFont) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): StatusBarStyler = StatusBarStyler(activity)
    }
}
