package com.gm.clear.ease.ui.calculator

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.gm.clear.ease.R

/** Explains the angle key: a tap switches sin, cos, tan and cot between degrees and radians. */
class AngleChangeDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_angle_change)
        findViewById<TextView>(R.id.tv_angle_ok).setOnClickListener { dismiss() }
    }
}
