/*
 * Shows a consent dialog whose body text holds two clickable, underlined links, and each link
 * opens a web page through Helper after storing a click flag in MMKV. The agree button calls
 * onAgree and the cancel button calls onDelay on the callback, and each button then dismisses the
 * dialog. The callback must be set before either button is tapped. showAgreementDialog sets the
 * callback and the owner activity before calling show.
 */
package com.gm.clear.ease.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.wb.WebFXHelper
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.SpanFXUtils

class AgreementFXDialog : Dialog {
    /**
     * Set through setCallBack and null until then.
     */
    private var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // Touching outside does not close the dialog, so it can only be left through the two
        // buttons or the back key, and the back key finishes the owner activity instead.
        setCanceledOnTouchOutside(false)
        // The transparent window background leaves only what the layout draws visible, and the
        // width fills the screen while the height wraps the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Runs after setContentView so that the findViewById calls in initView find the layout's
        // views.
        initView()
    }

    private fun initView() {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "欢迎使用" + context.getString(R.string.app_name)
        val mContentTv = findViewById<TextView>(R.id.tv_agreement)
        // A transparent highlight keeps a tapped link from flashing a selection colour.
        mContentTv.highlightColor = Color.TRANSPARENT
        SpanFXUtils.with(findViewById<TextView>(R.id.tv_agreement))
                .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AgreementFXDialog.Helper.showPrivacy(context)
                    }

                    // Replaces the default link styling so the span keeps the same colour as its
                    // foreground span and stays underlined.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                })
                .append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AgreementFXDialog.Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                }).append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").create()
        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The cancel button reports onDelay, and the dialog is dismissed only after the
                // callback returns.
                mCallBack!!.onDelay()
                dismiss()
            }
        })
        findViewById<View>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    /**
     * Returns true for every key, so all key presses are consumed here. Back finishes the owner
     * activity, which is null unless setOwnerActivity was called, as showAgreementDialog does.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    object Helper {
        /**
         * Both Helper entries store the same key as true before opening their page, so the stored
         * flag shows that one of the links was opened.
         */
        fun showAgreement(context: Context) {
            MmkvFXUtil.set("agreementDialogIsClick", true)
            WebFXHelper.showWeb1(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            MmkvFXUtil.set("agreementDialogIsClick", true)
            WebFXHelper.showWeb1(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    companion object {
        /**
         * A null activity shows nothing. Otherwise the owner activity is set so that onKeyDown has
         * an activity to finish on back.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            val dialog = if (activity != null) AgreementFXDialog(activity) else null
            if (dialog != null) {
                dialog.setCallBack(callBack)
                dialog.setOwnerActivity(activity!!)
                dialog.show()
            }
        }
    }
}
