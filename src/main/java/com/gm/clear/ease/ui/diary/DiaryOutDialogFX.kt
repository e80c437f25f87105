/*
 * Confirmation dialog at 80% of the screen width, with no enter or exit animation, offering cancel
 * or an action that is reported through the registered listener.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.widget.TextView
import com.gm.clear.ease.R
import app.app.base.base.dialog.BaseDialog

class DiaryOutDialogFX(val activity: Activity) : BaseDialog(activity) {
    var lisenter: OnSelectClickListence?=null

    override fun setEnterAnim(): Nothing? = null
    override fun setExitAnim(): Nothing?= null
    override fun getContentViewId(): Int {
        return R.layout.dialog_diary_out
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // The listener is optional, and the dialog closes after this click whether or not one was
        // set.
        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            lisenter?.out()
            dismiss()
        }
    }

    fun setOnSelectClickListence(lisenter:OnSelectClickListence){
        this.lisenter=lisenter
    }

    interface OnSelectClickListence{
        fun out()
    }
}
