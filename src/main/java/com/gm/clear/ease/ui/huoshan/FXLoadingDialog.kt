package com.gm.clear.ease.ui.huoshan

import android.content.Context
import app.app.base.base.dialog.BaseDialog
import com.gm.clear.ease.R

/**
 * Shown while a style is being made; only the screen dismisses it.
 */
class FXLoadingDialog(context: Context) : BaseDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_fx_loading

    override fun init() {
        setCancelable(false)
    }

    override fun setEnterAnim(): Void? = null

    override fun setExitAnim(): Void? = null

    override fun setWidthScale(): Float = 0.5f
}
