/*
 * Bottom dialog offering close, edit and delete for a diary entry. onCreate sets the layout, lets
 * a touch outside or the back key dismiss it, anchors the window to the bottom at full width, and
 * then wires the buttons. Edit and delete notify the listener given to setOnSelectClickListener
 * before the dialog closes; if no listener is set, they only close it.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.gm.clear.ease.R

class EditDiaryFXDialog(val activity: Activity) : Dialog(activity, R.style.BottomDialog) {
    private var mOnSelectClickListener: OnSelectClickListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_diary)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The window attributes are changed after setContentView, so the dialog spans the screen
        // width and its height follows its content.
        window!!.attributes.run {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        initView()
    }

    private fun initView(){
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            mOnSelectClickListener?.onEdit()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mOnSelectClickListener?.onDelete()
            dismiss()
        }
    }

    fun setOnSelectClickListener(mOnSelectClickListener: OnSelectClickListener?){
        this.mOnSelectClickListener = mOnSelectClickListener
    }

    interface OnSelectClickListener{
        fun onEdit()
        fun onDelete()
    }

}
