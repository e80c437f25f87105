package com.gm.clear.ease.ui.huoshan

import android.app.Activity
import android.widget.TextView
import app.app.base.base.dialog.BaseDialog
import com.gm.clear.ease.R

/**
 * Tells that the storage permission is missing; the button hands over to the listener (the app's
 * settings screen), the other one closes.
 */
class PermissionsTipDialogFX(activity: Activity, type: Int) : BaseDialog(activity) {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_permissions_tip_fx

    override fun init() {
        findViewById<TextView>(R.id.tv_permissions_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
        findViewById<TextView>(R.id.tv_permissions_cancel).setOnClickListener { dismiss() }
    }

    override fun setEnterAnim(): Void? = null

    override fun setExitAnim(): Void? = null

    override fun setWidthScale(): Float = 0.8f
}
