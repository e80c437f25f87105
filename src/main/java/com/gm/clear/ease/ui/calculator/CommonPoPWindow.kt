/*
 * Inflates the given layout into a focusable pop-up that fills the width and hands the inflated
 * view to the callback, so the caller can bind it before showing.
 */
package com.gm.clear.ease.ui.calculator

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.PopupWindow

/** A full-width pop-up of the given layout and height; the callback binds its views. */
class CommonPoPWindow(activity: Activity, callback: PopCallback, layoutId: Int, height: Int) :
    PopupWindow(LayoutInflater.from(activity).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, height, true) {

    interface PopCallback {
        fun getPopWindowChildView(view: View?)
    }

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        // The super constructor has already set the content view, so contentView here is the
        // inflated layout.
        callback.getPopWindowChildView(contentView)
    }
}
