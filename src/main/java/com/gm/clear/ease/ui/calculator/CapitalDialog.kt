package com.gm.clear.ease.ui.calculator

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.gm.clear.ease.R

/** Shows a non-negative number and the same number in Chinese capitals. */
class CapitalDialog(activity: Activity, private val number: String) : Dialog(activity, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_capital)
        val front = number.substringBefore(".")
        val after = number.substringAfter(".", "")
        // Decimals are read digit by digit after the point.
        val capital = MoneyUtil.toChinese(front) +
            if (after.isEmpty()) "" else "." + after.map { MoneyUtil.toChinese(it.toString()) }.joinToString("")
        findViewById<TextView>(R.id.tv_capital_number).text = number
        findViewById<TextView>(R.id.tv_capital_text).text = capital
        findViewById<TextView>(R.id.tv_capital_ok).setOnClickListener { dismiss() }
    }
}
