/*
 * A second page of science keys covers inverse trig functions, square and cube, square and cube
 * roots, ln and mod. Each tap plays the tap sound through SoundVibrationTool and passes one token
 * string to a SciencePresenter. The presenter and handler come from the constructor, or from the
 * parent ScienceCalcFragmentZs in onAttach after a rebuild through the no-argument constructor.
 * Each tap also clears the host's pending MESSAGEID messages and sets
 * ScienceCalcFragmentZs.isCurrentValue before the token is sent.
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

class FXSecondKindFragment(
    var presenter: SciencePresenter,
    var mHandler: Handler
) : BaseFXFragment(), View.OnClickListener {

    /** For the system's restore: onAttach then takes the science host's presenter and handler. */
    constructor() : this(SciencePresenter(), Handler(Looper.getMainLooper()))

    /**
     * A parent other than ScienceCalcFragmentZs leaves the values already set in place; after the
     * no-argument constructor that means a separate presenter and handler, not the host's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? ScienceCalcFragmentZs)?.let {
            presenter = it.presenter
            mHandler = it.mHandler
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_second_kind
    }

    /**
     * These ten keys share this fragment as their listener; onClick tells them apart by view id.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mod).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_ln).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        // Unlike the first page, every key here cancels pending MESSAGEID messages and sets
        // isCurrentValue, with no exception.
        mHandler.removeMessages(ScienceCalcFragmentZs.MESSAGEID)
        ScienceCalcFragmentZs.isCurrentValue = true
        // Every branch plays tapSoundPool, and this page has no bracket sound; for example, the
        // cube key plays the tap sound and then passes "x3".
        when (v.id) {
            R.id.calc_btn_sin_1 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("sin-1")
            }
            R.id.calc_btn_cos_1 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("cos-1")
            }
            R.id.calc_btn_tan_1 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("tan-1")
            }
            R.id.calc_btn_cot_1 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("cot-1")
            }
            // The root keys send their own tokens, "2√" and "3√", which differ from the "√" token
            // on the first page.
            R.id.calc_btn_prescribe_2 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("2√")
            }
            R.id.calc_btn_prescribe_3 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("3√")
            }
            R.id.calc_btn_X_2 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("x2")
            }
            R.id.calc_btn_X_3 -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("x3")
            }
            // The ln and mod keys follow the same pattern: sound first, then a single token.
            R.id.calc_btn_ln -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("ln")
            }
            R.id.calc_btn_mod -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("mod")
            }
        }
    }
}
