package com.gm.clear.ease.ui.calculator.qm_calculator

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.gm.clear.ease.R

/** The science calculator's keypad; its digit keys are looked up through [CALCULATOR]. */
class CalcNumpadLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    object CALCULATOR {
        /** The ids of the keys 0..9, indexed by their digit. */
        val buttonIds = intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    }
}
