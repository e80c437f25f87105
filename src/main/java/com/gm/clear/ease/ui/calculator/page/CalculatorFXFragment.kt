/*
 * Hosts a basic and a science calculator pane in one container and switches between them with two
 * tab labels. initView first finds any panes that the child fragment manager restored after a
 * recreation, then shows the pane chosen by ACFX, then wires the tab clicks. Each switch runs one
 * transaction: it hides every pane that exists, resets both tabs to the normal color, adds the
 * chosen pane on first use or shows it again, and marks its tab selected. The two pane fields are
 * shared state: null means that pane has not been added yet.
 */
package com.gm.clear.ease.ui.calculator.page

import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.config.ACFX
import fx.core.app.common.util.runWithActivity

class CalculatorFXFragment : BaseFXFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragment_calculator
    }

    override fun initView() {
        StatusBarFXUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.ll_basic_top)
        )
        // After a recreation the calculators come back in the child fragment manager: track them.
        basicCalcFragment = childFragmentManager.fragments.filterIsInstance<FXBasicCalcFragment>().firstOrNull()
        // firstOrNull leaves a field null when no such pane was restored, so the matching select
        // method creates and adds a fresh one.
        scienceCalcFragment = childFragmentManager.fragments.filterIsInstance<ScienceCalcFragmentZs>().firstOrNull()
        // This runs before the tab listeners are set, so the first calculator shown depends only
        // on ACFX.
        setDefaultFragment()

        requireView().findViewById<TextView>(R.id.tv_basic).setOnClickListener {
            Log.e("home", "tv_basic")
            // A tap on the tab that is already selected returns here, so repeated taps start no
            // new transaction.
            if (requireView().findViewById<TextView>(R.id.tv_basic).isSelected) return@setOnClickListener
            Log.e("home", "tv_basic111")
            runWithActivity(requireActivity()) {
            }
            selectBasic()
        }
        requireView().findViewById<TextView>(R.id.tv_science).setOnClickListener {
            Log.e("home", "tv_science")
            if (requireView().findViewById<TextView>(R.id.tv_science).isSelected) return@setOnClickListener
            Log.e("home", "tv_science111")
            runWithActivity(requireActivity()) {
            }
            selectScience()
        }
    }

    override fun initData() {

    }

    /**
     * Null until that pane is first added to fl_calc or found after a recreation; hideFragment
     * skips null panes.
     */
    private var basicCalcFragment: FXBasicCalcFragment? = null
    private var scienceCalcFragment: ScienceCalcFragmentZs? = null

    /*
     * 判断使用那种方式启动
     */
    fun setDefaultFragment() {
        // The flag is read on each call; with isScienceMode true the science pane is added or
        // shown and only its tab gets the selected color.
        if (ACFX.getInstance().isScienceMode) {
            selectScience()
        } else {
            selectBasic()
        }
    }

    private fun selectBasic() {
        // The child fragment manager holds both calculators, so they are restored with this tab.
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // When the chosen pane already exists it is hidden here and shown again below in the same
        // transaction, and the later show wins, so it stays visible.
        hideFragment(transaction)
        updateDefault()
        // On first use the pane is created and added; after that the same instance is only shown
        // again, so it is reused rather than rebuilt.
        if (null == basicCalcFragment) {
            basicCalcFragment = FXBasicCalcFragment()
            transaction.add(R.id.fl_calc, basicCalcFragment!!)
        } else transaction.show(basicCalcFragment!!)
        requireView().findViewById<TextView>(R.id.tv_basic)
            .setTextColor(resources.getColor(R.color.color_calc_tab_selected))
        requireView().findViewById<TextView>(R.id.tv_basic).isSelected = true
        // commit() runs later on the main thread, so the pane change takes effect after the tab
        // colors, which change at once.
        transaction.commit()
    }

    private fun selectScience() {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        if (null == scienceCalcFragment) {
            scienceCalcFragment = ScienceCalcFragmentZs()
            transaction.add(R.id.fl_calc, scienceCalcFragment!!)
        } else transaction.show(scienceCalcFragment!!)
        requireView().findViewById<TextView>(R.id.tv_science)
            .setTextColor(resources.getColor(R.color.color_calc_tab_selected))
        requireView().findViewById<TextView>(R.id.tv_science).isSelected = true
        transaction.commit()
    }

    /**
     * Clears the selection state and color of both tabs so that only the tab set by the caller
     * ends up highlighted.
     */
    private fun updateDefault() {
        requireView().findViewById<TextView>(R.id.tv_basic).isSelected = false
        requireView().findViewById<TextView>(R.id.tv_science).isSelected = false
        requireView().findViewById<TextView>(R.id.tv_basic)
            .setTextColor(resources.getColor(R.color.color_calc_tab_normal))
        requireView().findViewById<TextView>(R.id.tv_science)
            .setTextColor(resources.getColor(R.color.color_calc_tab_normal))
    }

    /**
     * Hides only panes already tracked; on the very first switch both fields are null and nothing
     * is hidden.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (basicCalcFragment != null) {
            transaction.hide(basicCalcFragment!!)
        }
        if (scienceCalcFragment != null) {
            transaction.hide(scienceCalcFragment!!)
        }
    }
}
