package com.gm.clear.ease.ui.calculator

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The calculator's display: it takes input only from the keypad, so no soft keyboard opens. */
class CaEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        showSoftInputOnFocus = false
    }
}
