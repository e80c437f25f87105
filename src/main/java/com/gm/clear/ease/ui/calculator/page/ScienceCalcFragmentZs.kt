/*
 * A science-calculator screen that connects its keypad to a SciencePresenter and renders the
 * presenter's callbacks in the input and formula views. Key taps go to presenter.onDigitBtnClicked
 * or presenter.onClean, and the presenter answers through the InputListener registered in
 * initView. An equal result is turned into a Chinese reading that mHandler speaks one character
 * every 500 ms. The result is also saved as a history record whose id counter is kept in MMKV. The
 * companion flag isCurrentValue blocks the equal key after a result until another non-copy,
 * non-history key is pressed.
 */
package com.gm.clear.ease.ui.calculator.page

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnPageChangedListener
import com.app.hubert.guide.model.GuidePage
import com.bumptech.glide.Glide
import com.common.util.text.check.StringChecker
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.calculator.AngleChangeDialog
import com.gm.clear.ease.ui.calculator.CaEditText
import com.gm.clear.ease.ui.calculator.CapitalDialog
import com.gm.clear.ease.ui.calculator.CommonPoPWindow
import com.gm.clear.ease.ui.calculator.CopyUtils
import com.gm.clear.ease.ui.calculator.History
import com.gm.clear.ease.ui.calculator.MoneyUtil
import com.gm.clear.ease.ui.calculator.NumberUtils
import com.gm.clear.ease.ui.calculator.QMHistoryPopUtil
import com.gm.clear.ease.ui.calculator.qm_calculator.CalcEraseButton
import com.gm.clear.ease.ui.calculator.qm_calculator.CalcNumpadLayout
import com.gm.clear.ease.ui.calculator.qm_calculator.ScienceHistoryUtils
import com.gm.clear.ease.ui.calculator.qm_calculator.SciencePresenter
import com.gm.clear.ease.ui.calculator.qm_calculator.SoundVibrationTool
import com.gm.clear.ease.util.LogUtils
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.SPFXUtils
import com.gm.clear.ease.util.SizeFXUtils
import com.gm.clear.ease.util.ToastFXUtils

import org.jetbrains.anko.textColorResource

/**
 * Acts as the shared click listener for operator and function keys. Digit keys get their own
 * listeners in initData.
 */
class ScienceCalcFragmentZs : BaseFXFragment(), View.OnClickListener {

    /**
     * Created when the fragment is constructed so that init can hand the same presenter to both
     * pager pages.
     */
    var presenter: SciencePresenter = SciencePresenter()

    /**
     * Holds the two pager pages in adapter order. initView appends to it, so running initView
     * twice would add duplicate pages.
     */
    var mList: MutableList<Fragment> = mutableListOf();
    var firstKindFragment: FXFirstKindFragment
    var secondKindFragment: FXSecondKindFragment
    /**
     * Last angle mode sent to the presenter. The angle button handler replaces it with
     * presenter.radians or presenter.degrees.
     */
    var system = "角度制"
    var myAdapter: MyAdapter? = null
    /**
     * Replaced by a newly built popup on each history tap.
     */
    private var mHistoryPopupWindow: CommonPoPWindow? = null

    /**
     * Set once, after the first layout pass. It stays 0 if history is opened before that pass has
     * run.
     */
    private var popHeight: Int = 0


    /**
     * Text read aloud one character at a time. num is the index of the last character played, and
     * -1 means none has played yet.
     */
    var integerChinese = ""
    var num = -1

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. The same instance is
     * passed to both child fragments.
     */
    val mHandler: Handler

    init {
        mHandler = object : Handler(Looper.getMainLooper()) {

            //依次播放integerChinese中的每个字
            override fun handleMessage(msg: Message) {
                // Each message clears any queued duplicates, plays the next character and
                // schedules the following one 500 ms later. Reading stops once num reaches the
                // length. For example, "-12" plays three sounds 500 ms apart.
                if (msg.what == MESSAGEID) {
                    removeMessages(MESSAGEID)
                    num++
                    if (num < integerChinese.length) {
                        SoundVibrationTool.playSound(integerChinese[num].toString())
                        sendEmptyMessageDelayed(MESSAGEID, 500)
                    }
                }
            }
        }
        // Built in init, before any view exists, so both pages share this presenter and handler.
        firstKindFragment = FXFirstKindFragment(presenter, mHandler);
        secondKindFragment = FXSecondKindFragment(presenter, mHandler);
    }

    /**
     * Wires digit keys 0..9 by index into CalcNumpadLayout.CALCULATOR.buttonIds. Each listener
     * captures its own i, so it sends that digit. view!! throws if this runs before the view
     * exists.
     */
    override fun initData() {
        for (i in 0..9) {
            view!!.findViewById<TextView>(CalcNumpadLayout.CALCULATOR.buttonIds[i])
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A digit re-enables the equal key and cancels any reading in progress.
                        isCurrentValue = true
                        //remove之前的信息播放指令
                        mHandler.removeMessages(MESSAGEID)
                        SoundVibrationTool.startSoundAndVibrator(i.toString())
                        presenter.onDigitBtnClicked(i.toString())
                    }
                })
        }
    }

    /**
     * Builds the pager, registers the presenter callbacks, wires the keys and then measures the
     * history popup height.
     */
    override fun initView() {
        mList.add(firstKindFragment);
        mList.add(secondKindFragment);
        //设置适配器
        myAdapter = MyAdapter(requireActivity(), childFragmentManager, mList);
        val viewPager = requireView().findViewById<ViewPager>(R.id.v_pager)
        viewPager.adapter = myAdapter
        //获取数据回调
        presenter.setOnInputListener(object : SciencePresenter.InputListener {


            // Sets the text back to black because onEqualResult greys it out.
            override fun onCurrentValue(current: String?) {
                requireView().findViewById<CaEditText>(R.id.et_ca_input)
                    .setTextColor(resources.getColor(R.color.qmui_config_color_black))
                requireView().findViewById<CaEditText>(R.id.et_ca_input).setText(current)
            }

            // Greys the result, marks it as no longer current, sets up the spoken reading and
            // saves history. Invalid values do none of the reading or saving.
            override fun onEqualResult(value: String?) {
                isCurrentValue = false
                val sEdt = requireView().findViewById<CaEditText>(R.id.et_ca_input)
                sEdt.textColorResource = R.color.qmui_config_color_gray_2
                //实时判断是否可以转汉字
                if (value != null && !StringChecker.isInvalid(value)) {
                    // The value is split at its first '.' only when the index is greater than 0.
                    // For example, "-1234.56" becomes front "-1234" and after "56", while ".5"
                    // stays whole in front.
                    var resultFront = value
                    var resultAfter = ""
                    if (value.indexOf(".") > 0) {
                        resultFront = value.substring(0, value.indexOf("."))
                        resultAfter = value.substring(value.indexOf(".") + 1)
                    }
                    var prefix = ""
                    // Removes the first character, which assumes the minus sign leads the integer
                    // part.
                    if (resultFront.contains("-")) {
                        resultFront = resultFront.substring(1)
                        prefix = "-"
                    }
                    // Only integer parts of at most 16 characters are converted and read aloud.
                    // Longer values skip the reading but are still saved to history below.
                    if (resultFront.length <= 16) {
                        // "0" is kept as a digit rather than passed to MoneyUtil. For example,
                        // "-1234.56" becomes "-" + MoneyUtil.toChinese("1234") + ".56".
                        integerChinese = if (TextUtils.isEmpty(resultAfter)) {
                            prefix + if (resultFront != "0") MoneyUtil.toChinese(resultFront) else "0"
                        } else {
                            prefix + (if (resultFront != "0") MoneyUtil.toChinese(resultFront) else "0") + "." + resultAfter
                        }
                        if (!TextUtils.isEmpty(integerChinese)) {
                            // Resetting num to -1 makes the first message play index 0. Removing
                            // the pending message restarts the reading instead of running two in
                            // parallel.
                            num = -1
                            //remove之前的信息播放指令
                            mHandler.removeMessages(MESSAGEID)
                            mHandler.sendEmptyMessageDelayed(MESSAGEID, 500)
                        }
                    }
                    //主动触发保存
                    val id: Int = MmkvFXUtil.getInt("science_history_id", 0) + 1
                    MmkvFXUtil.setInt("science_history_id", id)
                    ScienceHistoryUtils.insertHistory(
                        History(
                            id,
                            requireView().findViewById<TextView>(R.id.tv_ca_formula).text.toString(),
                            requireView().findViewById<CaEditText>(R.id.et_ca_input).text.toString(),
                            System.currentTimeMillis(), false
                        )
                    )
                }
            }

            override fun onExpression(expression: String?) {
                requireView().findViewById<TextView>(R.id.tv_ca_formula).text = expression
            }

            // An empty input is treated as "0" and thousands commas are stripped. Input that
            // contains "-" or "N", or fails NumberUtils.isNumber, gets a toast instead of the
            // capital dialog.
            override fun onFunctionCapital() {
                val str: String = if (TextUtils.isEmpty(
                        requireView().findViewById<CaEditText>(
                            R.id.et_ca_input
                        ).text.toString()
                    )
                ) {
                    "0"
                } else {
                    requireView().findViewById<CaEditText>(R.id.et_ca_input).text.toString()
                        .replace(",", "")
                }
                if (NumberUtils.isNumber(str) && !str.contains("-") && !str.contains("N")) {
                    CapitalDialog(requireActivity(), str)
                        .show()
                } else {
                    Toast.makeText(activity, "不是数字格式！", Toast.LENGTH_SHORT).show()
                }
            }

        })
        // All of these keys go through this fragment's onClick.
        requireView().findViewById<TextView>(R.id.calc_btn_div)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mul)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_sub)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_add)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_decimal)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_equal)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.calc_btn_clear)
            .setOnClickListener(this)
        requireView().findViewById<CalcEraseButton>(R.id.calc_btn_erase)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_π)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_e)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_percent)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_negate)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.calc_btn_angle)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.calc_btn_copy)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.calc_btn_history)
            .setOnClickListener(this)
        // Returning true marks the long press as consumed, so the plain click toggle does not also
        // run.
        requireView().findViewById<Button>(R.id.calc_btn_angle)
            .setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    AngleChangeDialog(requireActivity()).show()
                    return true
                }
            })

        // The listener removes itself on its first call, so popHeight is computed once, after
        // ll_science_top has a real height.
        requireView().findViewById<LinearLayout>(R.id.ll_science_top).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<LinearLayout>(R.id.ll_science_top).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    val rect = Rect()
                    requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
                    val screenHeight = requireActivity().windowManager.defaultDisplay.height
                    LogUtils.e("screen height $screenHeight")
                    val llheight =
                        requireView().findViewById<LinearLayout>(R.id.ll_science_top).height
                    LogUtils.e("ll height $llheight")
                    LogUtils.e("reHeight height ${rect.top}")
                    // Gives the space below the top panel minus a 43 dp margin. For example, 2000
                    // - 800 - dp2px(43) (129 at 3x density) = 1071 px. rect.top is only logged.
                    popHeight = screenHeight - llheight - SizeFXUtils.dp2px(43f)
                    LogUtils.e("pop height $popHeight")
                }
            })

        // Runs after all listeners are wired, so the keys work as soon as the guide is dismissed.
        showGuide()
    }

    companion object {
        /**
         * MESSAGEID is the message code shared by the handler and every sender. isCurrentValue
         * lives in the companion, so all instances of this fragment share it.
         */
        var MESSAGEID = 100
        var isCurrentValue = true
    }

    /**
     * Shows a two-page guide until the isGuideFirst preference is set. That preference is written
     * only by the finish button on the second page. alwaysShow(true) leaves the decision to this
     * preference check.
     */
    private fun showGuide() {
        if (SPFXUtils.getInstance().getBoolean("isGuideFirst", false)) return
        //定义NewbieGuide实例
        val guideBuilder = NewbieGuide.with(this)
        //设置渲染层标签
        guideBuilder.setLabel("science")
        guideBuilder.alwaysShow(true)
        //引导层监听
        guideBuilder.setOnGuideChangedListener(object : OnGuideChangedListener {
            override fun onRemoved(controller: Controller?) {
                Log.e("guide ", "引导层隐藏");
            }

            override fun onShowed(controller: Controller?) {
                Log.e("guide ", "引导层显示");
            }
        });
        guideBuilder.setOnPageChangedListener(object : OnPageChangedListener {
            override fun onPageChanged(position: Int) {
                Log.e("guide ", "引导页切换：$position");
            }

        });
        //定义GuidePage实例
        val topPage = GuidePage.newInstance()
        //设置layout
        topPage.setLayoutRes(R.layout.fragment_science_top_guide, R.id.tv_guide_finish)
        // Taps outside the highlighted views do not dismiss the page. The first page advances
        // through tv_guide_finish, which is registered in setLayoutRes.
        topPage.setEverywhereCancelable(false)
        // The images are loaded only after the page layout is inflated, because the target
        // ImageViews exist only then.
        topPage.setOnLayoutInflatedListener { pageView, controller ->
            val leftScroll: ImageView = pageView!!.findViewById(R.id.iv_left_scroll)
            val rightScroll: ImageView = pageView.findViewById(R.id.iv_right_scroll)
            Glide.with(requireActivity())
                .load(R.mipmap.ic_science_top_status)
                .into(leftScroll)
            Glide.with(requireActivity())
                .load(R.mipmap.ic_science_top_status1)
                .into(rightScroll)
        }
        guideBuilder.addGuidePage(topPage)
        val anglePage = GuidePage.newInstance()
        //设置layout
        anglePage.setLayoutRes(R.layout.fragment_science_sp)
        anglePage.setEverywhereCancelable(false)
        anglePage.setOnLayoutInflatedListener { pageView, controller ->
            val angleImage: ImageView = pageView!!.findViewById(R.id.iv_angle)
            Glide.with(requireActivity())
                .load(R.mipmap.ic_guide_sp)
                .into(angleImage)
            // Saves the flag before removing the guide, so the guide is not shown again.
            pageView.findViewById<TextView>(R.id.tv_guide_finish).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    //不再提示
                    SPFXUtils.getInstance().put("isGuideFirst", true)
                    controller?.remove()
                }
            })
        }
        guideBuilder.addGuidePage(anglePage)
        //显示渲染层
        guideBuilder.show()
    }

    /**
     * Supplies the layout resource for this fragment.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_sc
    }


    /**
     * Copy and history leave the reading and the equal guard alone. Every other key stops the
     * reading, and every key except equal re-enables equal.
     */
    override fun onClick(v: View?) {
        if (v!!.id != R.id.calc_btn_copy && v.id != R.id.calc_btn_history) {
            this.mHandler.removeMessages(MESSAGEID)
            if (v.id != R.id.calc_btn_equal) {
                isCurrentValue = true
            }
        }
        when (v.id) {
            R.id.calc_btn_div -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onDigitBtnClicked("÷")
            }
            R.id.calc_btn_mul -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onDigitBtnClicked("×")
            }
            R.id.calc_btn_sub -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onDigitBtnClicked("-")
            }
            R.id.calc_btn_add -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onDigitBtnClicked("+")
            }
            R.id.calc_btn_decimal -> {
                SoundVibrationTool.startSoundAndVibrator(".")
                presenter.onDigitBtnClicked(".")
            }
            R.id.calc_btn_equal -> {
                // Repeated equal presses are ignored until a key re-enables equal, so one result
                // is not evaluated and saved twice.
                if (!isCurrentValue) {
                    return
                }
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onDigitBtnClicked("=")
            }
            R.id.calc_btn_clear -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onClean(presenter.ALL_CLEAN)
            }
            R.id.calc_btn_erase -> {
                SoundVibrationTool.startSoundAndVibrator(v.id)
                presenter.onClean(presenter.GRADUALLY_CLEAN)
            }
            R.id.calc_btn_π -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("π")
            }
            R.id.calc_btn_e -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("e")
            }
            R.id.calc_btn_percent -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.centSoundPool)
                presenter.onDigitBtnClicked("%")
            }
            R.id.calc_btn_negate -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                presenter.onDigitBtnClicked("!")
            }
            // An empty input is copied as "0".
            R.id.calc_btn_copy -> {
                val str = if (requireView().findViewById<CaEditText>(
                        R.id.et_ca_input
                    ).text.toString().isEmpty()
                ) "0" else requireView().findViewById<CaEditText>(R.id.et_ca_input).text.toString()
                CopyUtils.toCopy(
                    str
                )
            }
            // The mode is toggled by reading the button label. If the label matches neither value,
            // system keeps its old mode and that mode is still sent to the presenter.
            R.id.calc_btn_angle -> {
                SoundVibrationTool.startSoundAndVibrator(SoundVibrationTool.tapSoundPool)
                if (requireView().findViewById<Button>(R.id.calc_btn_angle).text == "角度制") {
                    requireView().findViewById<Button>(R.id.calc_btn_angle).text = "弧度制"
                    ToastFXUtils.showShort("已切换到弧度制")
                    system = presenter.radians
                } else if (requireView().findViewById<Button>(R.id.calc_btn_angle).text == "弧度制") {
                    requireView().findViewById<Button>(R.id.calc_btn_angle).text = "角度制"
                    ToastFXUtils.showShort("已切换到角度制")
                    system = presenter.degrees
                }
                presenter.onDigitBtnClicked(system)
            }
            // The popup is rebuilt with the measured popHeight and anchored below ll_science_top.
            R.id.calc_btn_history -> {
                mHistoryPopupWindow =
                    QMHistoryPopUtil.initHistoryPopuWindow(requireActivity(), popHeight, 1)
                mHistoryPopupWindow?.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_science_top))
            }
        }
    }


    /**
     * Clears every queued message (null matches all), so no reading continues after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

}
