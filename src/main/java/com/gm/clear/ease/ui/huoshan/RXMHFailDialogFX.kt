/*
 * Defines a failure dialog that inflates the items_mhh_fail layout and closes itself from its
 * cancel button. Both animation hooks return null, and it asks for a width scale of 0.8.
 */
package com.gm.clear.ease.ui.huoshan

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.gm.clear.ease.R
import app.app.base.base.dialog.BaseDialog

class RXMHFailDialogFX(context: Context) : BaseDialog(context) {

    override fun getContentViewId(): Int = R.layout.items_mhh_fail
    var tcontext: Context = context

    @SuppressLint("SetTextI18n")
    override fun init() {
        // The cancel button only dismisses the dialog; it reports no result to whoever showed it.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
