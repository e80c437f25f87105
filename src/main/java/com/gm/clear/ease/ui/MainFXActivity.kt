/*
 * Hosts five bottom tabs whose fragments share one container, R.id.fragment_layout, and switches
 * between them by hiding and showing rather than replacing. initView first adopts any fragments
 * the fragment manager restored, creates the home fragment if needed, shows it through
 * setDefaultFragment and then wires one click listener per tab. Each listener builds one
 * transaction: hideFragment hides every tracked fragment, updateDefault resets all five tab views,
 * and the chosen fragment is added on first use or shown afterwards. The tab is then highlighted
 * and the transaction committed. The LinearLayout selected flags double as the record of which tab
 * is active, and the back key must be pressed twice within two seconds to leave.
 */
package com.gm.clear.ease.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.ui.calculator.page.CalculatorFXFragment
import com.gm.clear.ease.ui.diary.DiaryFragmentFX
import com.gm.clear.ease.ui.home.HomeFragmentFX
import com.gm.clear.ease.ui.huoshan.page.FXFunctionalDisplayFragment
import com.gm.clear.ease.ui.tool.ToolsFXFragment
import com.umeng.analytics.MobclickAgent
import common.widget.dialog.UpdateDialog

class MainFXActivity : BaseFXActivity() {
    /**
     * Each fragment field stays null until its tab is first opened or initView finds a restored
     * copy; once set it is reused for the life of the activity, so a tab keeps its state between
     * visits.
     */
    private var homeFragment: HomeFragmentFX? = null
    private var toolsSTFragment: ToolsFXFragment? = null
    private var fXFunctionalDisplayFragment: FXFunctionalDisplayFragment? = null
    private var diaryFragment: DiaryFragmentFX? = null
    private var calculatorFXFragment: CalculatorFXFragment? = null
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private var firstTime: Long = 0
    /**
     * Handler bound to the thread that creates the activity; the shown code posts nothing to it,
     * and onDestroy clears whatever gets queued on it.
     */
    val handler = Handler()
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }
    /**
     * Only queues hide operations on the given transaction; nothing changes on screen until the
     * caller commits. The null checks are needed because tabs not yet opened have no fragment,
     * while every non-null field refers to a fragment already added or being added in the same
     * transaction.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (diaryFragment != null) {
            transaction.hide(diaryFragment!!)
        }
        if (fXFunctionalDisplayFragment != null) {
            transaction.hide(fXFunctionalDisplayFragment!!)
        }
        if (toolsSTFragment != null) {
            transaction.hide(toolsSTFragment!!)
        }
        if (calculatorFXFragment != null) {
            transaction.hide(calculatorFXFragment!!)
        }
    }

    /*
     *   默认选择第一个界面
     */
    private fun setDefaultFragment() {
        // The update dialog is marked cancelable and shown here at startup; each real tab switch
        // below shows another one.
        val updateDialog = UpdateDialog.create(this@MainFXActivity)
        updateDialog.setCancelable(true)
        updateDialog.show()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // This relies on initView creating homeFragment before calling setDefaultFragment. It is
        // added without being tracked as shown, which is harmless because hideFragment hides every
        // non-null fragment. After a recreation the restored tabs are already added: all are
        // hidden and home is shown again.
        if (homeFragment!!.isAdded) {
            hideFragment(transaction)
            transaction.show(homeFragment!!).commit()
        } else transaction.add(R.id.fragment_layout, homeFragment!!).commit()
        // Tab one is highlighted directly without calling updateDefault, so the other tabs keep
        // the look the layout gives them; this selected flag also makes the first click on tab one
        // return early.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
        findViewById<TextView>(R.id.tv_one)
            .setTextColor(resources.getColor(R.color.color_main))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_tab_home_s)
    }

    /**
     * Puts all five tabs into the unselected look: flag cleared, normal text color and the _n
     * icons. Listeners call it before highlighting their own tab, because calling it afterwards
     * would undo the highlight.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_five).setSelected(false)
        findViewById<TextView>(R.id.tv_one)
            .setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_four)
            .setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<TextView>(R.id.tv_five)
            .setTextColor(resources.getColor(R.color.color_tab_normal))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_tab_home_n)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_tab_face_n)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_tab_diary_n)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_tab_tools_n)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_tab_calc_n)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager has restored the tabs already visited: track them.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is HomeFragmentFX -> homeFragment = it
                is FXFunctionalDisplayFragment -> fXFunctionalDisplayFragment = it
                is DiaryFragmentFX -> diaryFragment = it
                is ToolsFXFragment -> toolsSTFragment = it
                is CalculatorFXFragment -> calculatorFXFragment = it
            }
        }
        // Home is the only tab created eagerly; the other four stay null until their tab is
        // clicked or the fragment manager restores them.
        if (homeFragment == null) {
            homeFragment = HomeFragmentFX()
        }
        setDefaultFragment()
        // The five listeners follow the same steps and differ only in their fragment field, view
        // ids and icons, so a change to one usually belongs in all five.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clicking the active tab does nothing: no dialog, no analytics event and no
                // transaction.
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return
                val fragmentManager = supportFragmentManager
                val transation = fragmentManager.beginTransaction()
                // hideFragment runs before the null check below, so a fragment created in this
                // click is not yet tracked and is not hidden by its own transaction. For an
                // existing fragment, the later show in the same transaction wins over this hide,
                // because the operations apply in order.
                hideFragment(transation)
                updateDefault()
                val updateDialog = UpdateDialog.create(this@MainFXActivity)
                updateDialog.setCancelable(true)
                updateDialog.show()
                // Records an analytics event through MobclickAgent on each actual tab switch.
                MobclickAgent.onEvent(this@MainFXActivity, "qlzq")
                if (homeFragment == null) {
                    homeFragment = HomeFragmentFX()
                    transation.add(R.id.fragment_layout, homeFragment!!)
                } else {
                    transation.show(homeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one)
                    .setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_tab_home_s)
                findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
                // Committed last, after the tab views are updated; commit schedules the hide, add
                // and show work asynchronously on the main thread.
                transation.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return
                val fragmentManager = supportFragmentManager
                val transation = fragmentManager.beginTransaction()
                hideFragment(transation)
                updateDefault()
                val updateDialog = UpdateDialog.create(this@MainFXActivity)
                updateDialog.setCancelable(true)
                updateDialog.show()
                MobclickAgent.onEvent(this@MainFXActivity, "qlzq")
                // Example: the first click on tab two creates and adds the fragment. Later clicks
                // find the field set and only show it, keeping its views and state.
                if (fXFunctionalDisplayFragment == null) {
                    fXFunctionalDisplayFragment = FXFunctionalDisplayFragment()
                    transation.add(R.id.fragment_layout, fXFunctionalDisplayFragment!!)
                } else {
                    transation.show(fXFunctionalDisplayFragment!!)
                }
                findViewById<TextView>(R.id.tv_two)
                    .setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_tab_face_s)
                findViewById<LinearLayout>(R.id.ll_two).setSelected(true)
                transation.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return
                val fragmentManager = supportFragmentManager
                val transation = fragmentManager.beginTransaction()
                hideFragment(transation)
                updateDefault()
                val updateDialog = UpdateDialog.create(this@MainFXActivity)
                updateDialog.setCancelable(true)
                updateDialog.show()
                MobclickAgent.onEvent(this@MainFXActivity, "qlzq")
                if (diaryFragment == null) {
                    diaryFragment = DiaryFragmentFX()
                    transation.add(R.id.fragment_layout, diaryFragment!!)
                } else {
                    transation.show(diaryFragment!!)
                }
                findViewById<TextView>(R.id.tv_three)
                    .setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_tab_diary_s)
                findViewById<LinearLayout>(R.id.ll_three).setSelected(true)
                transation.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return
                val fragmentManager = supportFragmentManager
                val transation = fragmentManager.beginTransaction()
                hideFragment(transation)
                updateDefault()
                val updateDialog = UpdateDialog.create(this@MainFXActivity)
                updateDialog.setCancelable(true)
                updateDialog.show()
                MobclickAgent.onEvent(this@MainFXActivity, "qlzq")
                // Same lazy pattern as the other tabs: add on the first visit, show on later ones,
                // so the container never holds two copies of the tools fragment.
                if (toolsSTFragment == null) {
                    toolsSTFragment = ToolsFXFragment()
                    transation.add(R.id.fragment_layout, toolsSTFragment!!)
                } else {
                    transation.show(toolsSTFragment!!)
                }
                findViewById<TextView>(R.id.tv_four)
                    .setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_tab_tools_s)
                findViewById<LinearLayout>(R.id.ll_four).setSelected(true)
                transation.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<LinearLayout>(R.id.ll_five).isSelected) return
                val fragmentManager = supportFragmentManager
                val transation = fragmentManager.beginTransaction()
                hideFragment(transation)
                updateDefault()
                val updateDialog = UpdateDialog.create(this@MainFXActivity)
                updateDialog.setCancelable(true)
                updateDialog.show()
                MobclickAgent.onEvent(this@MainFXActivity, "qlzq")
                // The calculator fragment is created only here, or adopted in initView after a
                // recreation, so it is never added twice to the container.
                if (calculatorFXFragment == null) {
                    calculatorFXFragment = CalculatorFXFragment()
                    transation.add(R.id.fragment_layout, calculatorFXFragment!!)
                } else {
                    transation.show(calculatorFXFragment!!)
                }
                findViewById<TextView>(R.id.tv_five)
                    .setTextColor(resources.getColor(R.color.color_main))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_tab_calc_s)
                findViewById<LinearLayout>(R.id.ll_five).setSelected(true)
                transation.commit()
            }
        })


    }
    /**
     * Example with the 2000 ms window: a press at 10,000 ms shows the hint and stores 10,000. A
     * press at 11,500 ms (gap 1,500) finishes the activity, while a press at 12,500 ms (gap 2,500)
     * shows the hint again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime                                          //更新firstTime
        } else {                                                                            //两次按键小于2秒时，退出应用
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued on it runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

}
