/*
 * Hosts CalculatorFXFragment in a plain AppCompatActivity and drives the basic and the science
 * calculators by clicking key views by id, then reads their display TextViews. Every key sequence
 * drains the main looper before anything is read back. Side effects are checked directly on the
 * BasicHistoryUtils and ScienceHistoryUtils history lists and on the SoundVibrationTool sound
 * pool. tearDown stops Koin, so each test's application starts with no Koin context left from the
 * previous one.
 */
package com.gm.clear.ease.calc

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.common.util.text.check.StringChecker
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.calculator.page.CalculatorFXFragment
import com.gm.clear.ease.ui.calculator.page.FXBasicCalcFragment
import com.gm.clear.ease.ui.calculator.qm_calculator.BasicHistoryUtils
import com.gm.clear.ease.ui.calculator.qm_calculator.CalcNumpadLayout
import com.gm.clear.ease.ui.calculator.qm_calculator.ScienceHistoryUtils
import com.gm.clear.ease.ui.calculator.qm_calculator.SoundVibrationTool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Both calculators as the calculator tab hosts them, driven through their keys. */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    /**
     * Maps one character to one key id, so a key sequence can be written as a string. Digits come
     * from CalcNumpadLayout.CALCULATOR.buttonIds indexed by the digit, so that array must list its
     * ids in 0 to 9 order. getValue throws for any character missing from the map.
     */
    private val scienceKeys = mapOf(
        "." to R.id.calc_btn_decimal, "+" to R.id.calc_btn_add, "-" to R.id.calc_btn_sub,
        "×" to R.id.calc_btn_mul, "÷" to R.id.calc_btn_div, "^" to R.id.calc_btn_power,
        "(" to R.id.calc_btn_brackets_left, ")" to R.id.calc_btn_brackets_right,
        "s" to R.id.calc_btn_sin, "m" to R.id.calc_btn_mod, "=" to R.id.calc_btn_equal,
        "C" to R.id.calc_btn_clear, "<" to R.id.calc_btn_erase, "A" to R.id.calc_btn_angle
    ) + (0..9).map { "$it" to CalcNumpadLayout.CALCULATOR.buttonIds[it] }

    @Before
    fun setUp() {
        // The controller is kept in a field so a test can recreate the activity through it.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CalculatorFXFragment()).commitNow()
        // commitNow attaches the fragment synchronously; idle then runs whatever the fragment
        // posted while starting.
        idle()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Runs only the tasks already due; the looper clock does not move, so delayed tasks stay
     * pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(vararg ids: Int) {
        // Clicks every key in order and drains the looper only once, after the whole sequence.
        ids.forEach { activity.findViewById<View>(it).performClick() }
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Types keys on the science keypad, one character a key ("s" sin, "m" mod, "<" erase, "A" angle). */
    private fun science(keys: String): String {
        keys.forEach { tap(scienceKeys.getValue(it.toString())) }
        return text(R.id.et_ca_input)
    }

    private fun basic(vararg ids: Int): String {
        tap(*ids)
        return text(R.id.et_basic_input)
    }

    /** Lays the pop-up's list out off screen and returns its top row (the newest entry). */
    private fun firstRow(rows: RecyclerView): View {
        // The pop-up's list is never laid out here, so it has no child views until it is measured
        // and laid out at a fixed 1000×2000. After that, getChildAt(0) is the first adapter row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        return rows.getChildAt(0)
    }

    @Test
    fun basicCalculatorComputesAndItsHistoryPopUpDeletesSelected() {
        // The result 33 shows that multiplication binds tighter: 12 + 21. Evaluating left to right
        // would give 57.
        assertEquals("33", basic(R.id.main_btn_1, R.id.main_btn_2, R.id.main_btn_plus, R.id.main_btn_7,
            R.id.main_btn_multiply, R.id.main_btn_3, R.id.main_btn_finish))
        assertEquals("12+7×3=", text(R.id.tv_basic_formula))
        // The plus key must have played its sound, and no minus sound may have played, since no
        // minus key was pressed.
        assertTrue(shadowOf(SoundVibrationTool.mSoundPool).wasResourcePlayed(R.raw.cal_add))
        assertFalse(shadowOf(SoundVibrationTool.mSoundPool).wasResourcePlayed(R.raw.cal_subtract))
        // 50 then the percent key then equals gives 0.5, which means the percent key divides by
        // 100.
        assertEquals("0.5", basic(R.id.main_btn_5, R.id.main_btn_0, R.id.main_btn_percent, R.id.main_btn_finish))
        // The history list keeps entries oldest first, while the pop-up shows the newest row on
        // top.
        assertEquals(listOf("33", "0.5"), BasicHistoryUtils.getHistoryList().map { it.result })

        tap(R.id.main_btn_history)
        val pop = shadowOf(activity.application).latestPopupWindow.contentView
        val rows = pop.findViewById<RecyclerView>(R.id.qmui_history_rcv)
        assertEquals("0.5", firstRow(rows).findViewById<TextView>(R.id.tv_history_result).text.toString())
        // Edit mode enables the row checkboxes. Checking the top row selects only the 0.5 entry,
        // and the counter must report one item. Back then opens a confirm dialog whose delete
        // button removes the selected entry, leaving only 33.
        pop.findViewById<View>(R.id.qmui_history_tv_edit).performClick()
        firstRow(rows).findViewById<View>(R.id.cb_history).performClick()
        assertEquals("已选择1项", pop.findViewById<TextView>(R.id.qmui_history_tv_select_num).text.toString())
        pop.findViewById<View>(R.id.qmui_history_tv_back).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete_sure).performClick()
        assertEquals(listOf("33"), BasicHistoryUtils.getHistoryList().map { it.result })
    }

    @Test
    fun scienceCalculatorEvaluatesErasesClearsAndRefusesDivisionByZero() {
        tap(R.id.tv_science)
        // Checks, in order: 2^10 = 1024, brackets before multiplication, 7 mod 3 = 1, and sin 30 =
        // 0.5. After the angle key switches mode, the same sin input must give something other
        // than 0.5. Those five evaluations give five history entries; division by zero must show a
        // value StringChecker rejects and add no entry.
        assertEquals("1024", science("2^10="))
        assertEquals("9", science("(1+2)×3="))
        assertEquals("1", science("7m3="))
        assertEquals("0.5", science("s30="))
        assertNotEquals("0.5", science("As30="))
        assertEquals(5, ScienceHistoryUtils.getHistoryList().size)
        assertTrue(StringChecker.isInvalid(science("1÷0=")))
        assertEquals(5, ScienceHistoryUtils.getHistoryList().size)

        // Without equals, the input field shows the live result of 12+3. Erasing the last digit
        // changes it and leaves 12+ in the formula, and C then empties both fields.
        assertEquals("15", science("12+3"))
        assertNotEquals("15", science("<"))
        assertEquals("12+", text(R.id.tv_ca_formula))
        science("C")
        assertEquals("", text(R.id.tv_ca_formula))
        assertEquals("", text(R.id.et_ca_input))
    }

    @Test
    fun recreatedCalculatorShowsOneAndItsKeypadPagesStillWork() {
        tap(R.id.tv_science)
        // Recreating restores the fragments from saved state. Exactly one calculator fragment and
        // two child pages must exist, with only the basic page visible, so restoring must not add
        // duplicates. The science keypad must still compute afterwards.
        activity = controller.recreate().get()
        idle()
        val calc = activity.supportFragmentManager.fragments.filterIsInstance<CalculatorFXFragment>().single()
        assertEquals(listOf(FXBasicCalcFragment::class.java),
            calc.childFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass })
        assertEquals(2, calc.childFragmentManager.fragments.size)
        tap(R.id.tv_science)
        assertEquals("1024", science("2^10="))
    }

    @Test
    fun capitalKeyShowsChineseCapitalsAndCopyFillsClipboard() {
        tap(R.id.tv_science)
        // The capital key shows 10203 in Chinese capital numerals in a dialog; the copy key must
        // place the current input on the system clipboard.
        science("10203")
        tap(R.id.calc_btn_capital)
        assertEquals("壹万零贰佰零叁", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_capital_text).text.toString())

        tap(R.id.calc_btn_copy)
        val clipboard = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("10203", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
