/*
 * Two-button dialog: cancel only dismisses, while the sure button calls its listener first and
 * then dismisses, so the listener runs while the dialog is still showing.
 */
package com.gm.clear.ease.ui.calculator

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.gm.clear.ease.R

/** Asks before the selected history entries are deleted; "确定" calls the sure listener. */
class DeleteHistoryDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {

    interface Linstener {
        fun onClick()
    }

    /**
     * While this is null, the sure button only dismisses.
     */
    private var sureListener: Linstener? = null

    fun setSureListener(listener: Linstener) {
        sureListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_history)
        findViewById<TextView>(R.id.tv_delete_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete_sure).setOnClickListener {
            sureListener?.onClick()
            dismiss()
        }
    }
}
