package com.gm.clear.ease.ui.wb

import android.content.Context
import android.content.Intent

/** Opens the agreement pages. */
object WebFXHelper {
    /**
     * Opens WFXAActivity3 for the stored address under key ("privacy_agreement", ...) with the
     * title. Type 0 refreshes the stored addresses first; other types use the stored one.
     */
    @JvmStatic
    @JvmOverloads
    fun showWeb1(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, WFXAActivity3::class.java)
            .putExtra("url", key)
            .putExtra("title", title)
            .putExtra("type", type)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
