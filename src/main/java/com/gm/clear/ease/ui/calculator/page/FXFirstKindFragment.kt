/*
 * A page of science keys sends one token string per tap to a SciencePresenter. Before that it
 * plays a sound and vibration through SoundVibrationTool. The presenter and handler come from the
 * constructor, or from the parent ScienceCalcFragmentZs in onAttach when the system rebuilds the
 * page with the no-argument constructor, so the keys feed the same presenter and message queue as
 * the host. Most keys also cancel the host's pending MESSAGEID messages and set the shared
 * ScienceCalcFragmentZs.isCurrentValue flag before they dispatch. The two bracket keys use a
 * different sound pool from the others.
 */
package com.gm.clear.ease.ui.calculator.page

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.calculator.qm_calculator.SciencePresenter
import com.gm.clear.ease.ui.calculator.qm_calculator.SoundVibrationTool

class FXFirstKindFragment(
    var presenter: SciencePresenter,
    var mHandler: Handler
) : BaseFXFragment(), View.OnClickListener {

    /** For the system's restore: onAttach then takes the science host's presenter and handler. */
    constructor() : this(SciencePresenter(), Handler(Looper.getMainLooper()))

    /**
     * If the parent is not a ScienceCalcFragmentZs, the presenter and handler already set stay in
     * use; with the no-argument constructor those are a fresh presenter and a main-looper handler,
     * not the host's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? ScienceCalcFragmentZs)?.let {
            presenter = it.presenter
            mHandler = it.mHandler
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_first_kind
    }

    /**
     * All ten keys share this fragment as their listener, so the choice of action is made in
     * onClick by view id.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_capital).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_lg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_power).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_left).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_right).setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * An id with no branch below still gets the message cancel and the flag set, because that step
     * runs before the when.
     */
    override fun onClick(v: View) {
        // Every key except the capital key cancels pending MESSAGEID messages and sets
        // isCurrentValue. The capital key leaves both unchanged.
        if (v.id != R.id.calc_btn_capital) {
            mHandler.removeMessages(ScienceCalcFragmentZs.MESSAGEID)
            ScienceCalcFragmentZs.isCurrentValue = true
        }
        // Each branch sends exactly one token; for example, tapping sin plays tapSoundPool and
        // then passes "sin" to the presenter.
        when (v.id) {
            R.id.calc_btn_lg -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("lg")
            }
            R.id.calc_btn_sin -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("sin")
            }
            R.id.calc_btn_tan -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("tan")
            }
            // Both bracket keys play bracketSoundPool instead of tapSoundPool.
            R.id.calc_btn_brackets_left -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.bracketSoundPool)
                presenter.onDigitBtnClicked("(")
            }
            R.id.calc_btn_brackets_right -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.bracketSoundPool)
                presenter.onDigitBtnClicked(")")
            }
            R.id.calc_btn_power -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("^")
            }
            R.id.calc_btn_prescribe -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("√")
            }
            // This is the only key on this page that plays no sound or vibration.
            R.id.calc_btn_capital -> presenter.onDigitBtnClicked("大写")
            R.id.calc_btn_cos -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("cos")
            }
            R.id.calc_btn_cot -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("cot")
            }
        }
    }
}
