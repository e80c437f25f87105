/*
 * Wires the keypad to a SciencePresenter. Each key becomes a token for onDigitBtnClicked, and the
 * presenter calls back with the current value for the input field, the expression for the formula
 * line and each result of "=". Valid results are stored as History entries whose ids come from a
 * counter kept in MMKV. The history key opens a pop-up sized to the space below the display.
 */
package com.gm.clear.ease.ui.calculator.page

import android.view.View
import android.widget.TextView
import com.common.util.text.check.StringChecker
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.calculator.CaEditText
import com.gm.clear.ease.ui.calculator.History
import com.gm.clear.ease.ui.calculator.QMHistoryPopUtil
import com.gm.clear.ease.ui.calculator.qm_calculator.BasicHistoryUtils
import com.gm.clear.ease.ui.calculator.qm_calculator.SciencePresenter
import com.gm.clear.ease.ui.calculator.qm_calculator.SoundVibrationTool
import com.gm.clear.ease.util.MmkvFXUtil

/**
 * The basic calculator: digits, + − × ÷ %, clear, erase and "=", evaluated by the same presenter
 * as the science calculator. Each valid result is saved to the basic history (pop-up type 0).
 */
class FXBasicCalcFragment : BaseFXFragment(), View.OnClickListener {

    private val presenter = SciencePresenter()

    /**
     * Maps each key id to the token the presenter receives.
     */
    private val tokens = mapOf(
        R.id.main_btn_0 to "0", R.id.main_btn_1 to "1", R.id.main_btn_2 to "2", R.id.main_btn_3 to "3",
        R.id.main_btn_4 to "4", R.id.main_btn_5 to "5", R.id.main_btn_6 to "6", R.id.main_btn_7 to "7",
        R.id.main_btn_8 to "8", R.id.main_btn_9 to "9", R.id.main_btn_point to ".",
        R.id.main_btn_plus to "+", R.id.main_btn_subtract to "-", R.id.main_btn_multiply to "×",
        R.id.main_btn_division to "÷", R.id.main_btn_percent to "%", R.id.main_btn_finish to "="
    )

    override fun setLayoutResId(): Int {
        return R.layout.fragment_basic_calc
    }

    override fun initView() {
        val formula = requireView().findViewById<TextView>(R.id.tv_basic_formula)
        val input = requireView().findViewById<CaEditText>(R.id.et_basic_input)
        presenter.setOnInputListener(object : SciencePresenter.InputListener {
            override fun onCurrentValue(current: String?) {
                input.setText(current)
            }

            override fun onEqualResult(value: String?) {
                // Null and non-finite results, error texts included, are not saved, so the history
                // holds only values that parse as finite numbers.
                if (value == null || StringChecker.isInvalid(value)) return
                // Example: with no stored counter the id is 1, and 1 is stored, so the next saved
                // result gets 2.
                val id = MmkvFXUtil.getInt("basic_history_id", 0) + 1
                MmkvFXUtil.setInt("basic_history_id", id)
                // The formula line's text at the time of this callback becomes the entry's
                // formula.
                BasicHistoryUtils.insertHistory(
                    History(id, formula.text.toString(), value, System.currentTimeMillis(), false)
                )
            }

            override fun onExpression(expression: String?) {
                formula.text = expression
            }

            // Empty, so a capital request from the presenter has no effect on this screen.
            override fun onFunctionCapital() {
            }
        })
        // The map's keys plus the clear, erase and history keys all get this fragment as their
        // click listener.
        for (id in tokens.keys + listOf(R.id.main_btn_clear, R.id.main_btn_erase, R.id.main_btn_history)) {
            requireView().findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_btn_clear -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onClean(presenter.ALL_CLEAN)
            }
            R.id.main_btn_erase -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onClean(presenter.GRADUALLY_CLEAN)
            }
            R.id.main_btn_history -> {
                val top = requireView().findViewById<View>(R.id.ll_basic_display)
                // Example: a root 1600 pixels high and a display 600 pixels high give a pop-up
                // 1000 pixels high under the display; type 0 selects the basic history. On a null
                // return nothing is shown.
                QMHistoryPopUtil.initHistoryPopuWindow(requireActivity(), requireView().height - top.height, 0)
                    ?.showAsDropDown(top)
            }
            else -> {
                // getValue throws for an id missing from tokens, so every other clickable key must
                // be in the map.
                val token = tokens.getValue(v.id)
                // Digits and the point are spoken by their text, the operators by their key id.
                SoundVibrationTool.startSoundAndVibrator(if (token[0].isDigit() || token == ".") token else v.id)
                presenter.onDigitBtnClicked(token)
            }
        }
    }
}
