package com.gm.clear.ease.ui.diary.calcore.listener

import android.view.View
import com.gm.clear.ease.ui.diary.calcore.bean.DateSTBean

/**
 * Told when a day of the calendar is tapped; view is the tapped day cell.
 */
interface OnSingleSTChooseListener {
    fun onSingleChoose(view: View, date: DateSTBean)
}
