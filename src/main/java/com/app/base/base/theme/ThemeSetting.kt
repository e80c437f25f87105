package com.app.base.base.theme

import android.app.UiModeManager

/** The app's theme setting: it always uses the light (day) theme. */
object ThemeSetting {
    @JvmStatic
    fun nightMode(): Int = UiModeManager.MODE_NIGHT_NO
}
