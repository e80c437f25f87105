/*
 * Collects a feedback message, a contact phone number and a feedback category, and submits them
 * through FeedbackFXViewModel. initView wires up the inputs. The radio group stores the chosen
 * category code in feedbackType, and the commit button checks the phone and content before it
 * builds a FeedFXbackBean and calls getFeedback. startObserve listens on feedbackResult, so the
 * reply to that call is shown as a toast and then closes the activity. A contact dialog is built
 * on first use and reused after that, and it offers a copy-to-clipboard action.
 */
package com.gm.clear.ease.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.gm.clear.ease.R
import com.gm.clear.ease.bean.FeedFXbackBean
import com.gm.clear.ease.ui.base.BaseFXVMActivity
import com.gm.clear.ease.util.AppFXUtils
import com.gm.clear.ease.util.DeviceFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.StringFXUtils
import com.gm.clear.ease.util.ToastFXUtils
import com.gm.clear.ease.vm.FeedbackFXViewModel
import common.util.text.check.phone.isPhoneNumber
import kotlinx.android.synthetic.main.activity_feed_back_fx.*
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackFXActivity : BaseFXVMActivity<FeedbackFXViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_feed_back_fx

    /**
     * Category code sent with the request. It starts at 1, the same code the rb_jy option sets,
     * and the radio group listener rewrites it to 3, 1, 2 or 99.
     */
    var feedbackType: Int = 1

    /**
     * Created on the first showContact call and kept for later calls. The isInitialized check
     * keeps it from being read before then.
     */
    private lateinit var mDialog: Dialog
    override fun initData() {
    }

    override fun startObserve() {

        // Whatever message the view model posts after getFeedback is shown as a short toast, and
        // the screen closes right after.
        mViewModel.feedbackResult.observe(this, Observer {
            ToastFXUtils.showShort(it)
            finish()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, rl_top)

        StatusBarFXUtil.darkMode(this)

        tv_title.setText("意见反馈")
        iv_back.setOnClickListener {
            finish()
        }
        et_idea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the field's full length, not the change count. Once the text holds 200 or
                // more characters, every further change shows the toast again, including a
                // deletion that leaves 200 or more. Nothing here cuts the text down.
                if (et_idea.text.length >= 200) ToastFXUtils.showShort("已达到最大输入限制")
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Each branch stores its category code and recolors all four options, so only the checked
        // one uses color_department. Any other id leaves both the code and the colors unchanged.
        rg_feedback.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_gz -> {
                    feedbackType = 3

                    rb_jy.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_ts.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_gz.textColor = resources.getColor(
                        R.color.color_department
                    )
                    rb_qt.textColor = resources.getColor(
                        R.color.color_000000
                    )
                }
                //建议
                R.id.rb_jy -> {
                    feedbackType = 1
                    rb_jy.textColor = resources.getColor(
                        R.color.color_department
                    )
                    rb_ts.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_gz.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_qt.textColor = resources.getColor(
                        R.color.color_000000
                    )
                }
                //投诉
                R.id.rb_ts -> {
                    feedbackType = 2
                    rb_jy.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_ts.textColor = resources.getColor(
                        R.color.color_department
                    )
                    rb_gz.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_qt.textColor = resources.getColor(
                        R.color.color_000000
                    )
                }
                //其他
                R.id.rb_qt -> {
                    feedbackType = 99
                    rb_jy.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_ts.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_gz.textColor = resources.getColor(
                        R.color.color_000000
                    )
                    rb_qt.textColor = resources.getColor(
                        R.color.color_department
                    )
                }
                else -> {
                }
            }
        }

        iv_back.setOnClickListener { finish() }

        tv_commit.setOnClickListener {
            // The phone must be exactly 11 characters and must also pass isPhoneNumber. For
            // example, a 10-digit entry fails the length test and stops here without sending a
            // request.
            if (et_phone.text.toString().length != 11 || !et_phone.text.toString()
                    .isPhoneNumber()
            ) {
                ToastFXUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Runs only after the phone check has passed, so a valid phone with empty feedback
            // reaches this toast. Trimming with it <= ' ' strips spaces and control characters, so
            // input made only of spaces counts as empty.
            if (StringFXUtils.isEmpty(et_idea.text.toString().trim { it <= ' ' }) ||
                StringFXUtils.isEmpty(et_phone.text.toString().trim { it <= ' ' }) || et_phone.text.toString().length != 11
            ) {
                ToastFXUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Fills the request with the app source tag, the version name, the device id, the
            // trimmed content and phone, and the current category code.
            val fetchFeedbackRequestBean = FeedFXbackBean()
            fetchFeedbackRequestBean.appSource = "fxqlds"
            fetchFeedbackRequestBean.appVersion = AppFXUtils.getAppVersionName()
            fetchFeedbackRequestBean.deviceId = DeviceFXUtils.getUniqueDeviceId()
            fetchFeedbackRequestBean.content = et_idea.text.toString()
                .trim { it <= ' ' }
            fetchFeedbackRequestBean.contactInformation = et_phone.text.toString()
                .trim { it <= ' ' }
            fetchFeedbackRequestBean.feedbackType = feedbackType

            // The result comes back through feedbackResult, which startObserve observes.
            mViewModel.getFeedback(fetchFeedbackRequestBean)
        }

        tv_lxkf.setOnClickListener {
            showContact()
        }
    }

    private fun showContact() {

        // The same Dialog is reused across taps. setContentView below still inflates the layout on
        // every call, so the close and copy listeners are bound again to the fresh views each
        // time.
        if (::mDialog.isInitialized.not())
            mDialog = Dialog(this, R.style.Transparent2)
        mDialog.setContentView(R.layout.dialog_yjfk_lxkf)

        mDialog.findViewById<View>(R.id.tv_close).setOnClickListener {
            mDialog.dismiss()
        }
        mDialog.findViewById<View>(R.id.tv_fz).setOnClickListener {
            val mClip =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies a fixed text under the label "Label" and confirms with a toast. The dialog
            // stays open until the close view or a touch outside dismisses it.
            mClip.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()
    }

    /**
     * Gets the view model through Koin's getViewModel, with no qualifier and no parameters.
     */
    override fun initVM(): FeedbackFXViewModel =
        getViewModel(FeedbackFXViewModel::class, null, null)
}
