package com.gm.clear.ease.ui.calculator.qm_calculator

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The keypad's erase key. */
class CalcEraseButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
