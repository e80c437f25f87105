/*
 * This settings page shows the app version and a notification switch, and wires each row to an
 * action: a web page, another activity, an update check, or one of two exit flows. Row handlers
 * are registered through RxFXUtils.doubleClick, and most log a MobclickAgent event before acting.
 * The update check runs as a main-dispatcher coroutine kept in launch1, which onDestroy cancels.
 * Unregistering the account takes two dialog steps, and revoking the agreement takes one. Both
 * flows end with a toast and then post mGoUnlockTask on mHandler1 after 3000 ms. Dialogs are
 * created on first use and reused through nullable fields.
 */
package com.gm.clear.ease.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.gm.clear.ease.R
import com.gm.clear.ease.api.FXRetrofitClient
import com.gm.clear.ease.api.NEW_URL
import com.gm.clear.ease.bean.UpdateFXInfoBean
import com.gm.clear.ease.bean.UpdateFXRequest
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.ui.wb.WebFXHelper
import com.gm.clear.ease.util.ActivityUtil
import com.gm.clear.ease.util.AppFXUtils
import com.gm.clear.ease.util.AppSizeFXUtils
import com.gm.clear.ease.util.ChannelFXUtil
import com.gm.clear.ease.util.DeviceFXUtils
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import com.gm.clear.ease.config.ACFX
import com.consent.agreement.state.store.AgreementState as AppState
import fx.app.common.base.dialog.DeleteUserDialog
import fx.app.common.base.dialog.UnRegistAccountDialog
import app.app.ui.ui.dialog.UpdateDialog
import fx.app.common.base.ext.click

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class ProtectFXActivity : BaseFXActivity() {
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    var notificationEnabled = false
    var notificationEnabledFlag = false
    var manufacturer: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_protect_k
    }

    override fun initView(mSaveInstanceState: Bundle?) {
        manufacturer = DeviceFXUtils.getManufacturer()

        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarFXUtil.darkMode(this, false)

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "V " + AppFXUtils.getAppVersionName()

        val notificationSwitch = findViewById<ImageButton>(R.id.iv_check)
        // The switch starts from the stored setting, so the page shows the value persisted by ACFX
        // rather than a layout default.
        notificationSwitch.isSelected = ACFX.getInstance().isNotificationEnabled

        // Each tap flips the selected state and then writes the new state to ACFX. Because of that
        // order, the store always receives the value the user now sees.
        findViewById<ImageButton>(R.id.iv_check).click {
            val sl = findViewById<ImageButton>(R.id.iv_check)
            sl.isSelected = !sl.isSelected //取反
            ACFX.getInstance().setNotificationEnabled(findViewById<ImageButton>(R.id.iv_check).isSelected)
        }


        // Sends the analytics event first and then starts checkupdate. Each tap begins a new
        // request.
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "jcgx")
                checkupdate()
            }
        })
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "yhxy")
                // showWeb1 receives a page key and a title string. The other agreement rows below
                // use the same call with their own key and title.
                WebFXHelper.showWeb1(
                    this@ProtectFXActivity,
                    "user_agreement",
                    "用户协议"
                )
            }
        })

        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "gywm")
                startActivity<AboutFXUsActivity>()
            }
        })

        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "yjfk")
                startActivity<FeedbackFXActivity>()
            }
        })

        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "ysxy")
                WebFXHelper.showWeb1(
                    this@ProtectFXActivity,
                    "privacy_agreement",
                    "隐私协议"
                )
            }
        })

        // The first dialog, built with mode 0, is reused across taps. Its agree listener is set
        // again on every tap, replacing the previous one. Agreeing opens the second confirmation
        // step in showUnRegistAccoutTwo.
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_account_unregist), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "zhzx")
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = UnRegistAccountDialog(this@ProtectFXActivity, 0)
                }
                unRegistAccountDialog!!.setOnAgreeListener(object : UnRegistAccountDialog.OnAgreeListener {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })



        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                WebFXHelper.showWeb1(
                    this@ProtectFXActivity,
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })

        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                WebFXHelper.showWeb1(
                    this@ProtectFXActivity,
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })


        // Revoking the agreement takes one confirmation. The toast then announces the exit that
        // mGoUnlockTask carries out after the delay.
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectFXActivity, "cxxy")
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@ProtectFXActivity)
                }
                deleteUserDialog!!.setOnSureListener(object : DeleteUserDialog.OnSureListener {
                    override fun onClickSure() {
                        Toast.makeText(this@ProtectFXActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // This is posted to mHandler1, which onDestroy does not clear, so the exit
                        // still runs 3000 ms later even if this page is destroyed first.
                        mHandler1.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * initData only wires the back button, which finishes this page and returns to the previous
     * one.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {

        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            finish()
        }

    }

    /**
     * This is the second confirmation for account unregistration, a separate dialog instance built
     * with mode 1. As in the first step, its listener is replaced on each call before it is shown.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegistAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setOnAgreeListener(object : UnRegistAccountDialog.OnAgreeListener {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectFXActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // This schedules the same mGoUnlockTask as the revoke flow. If both flows post it,
                // the looper holds two copies of one Runnable.
                mHandler1.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * mHandler and mHandler1 both run on the main looper. Only mHandler1 carries the delayed exit
     * task.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mHandler1 = Handler(Looper.getMainLooper())

    // Resets the stored state and closes every activity to leave the app
    private val mGoUnlockTask = Runnable {
        // Clearing mHandler1 first drops any second queued copy of this task. For example, if both
        // exit flows posted it, the first run removes the other, so finishAllActivity is reached
        // once.
        mHandler1.removeCallbacksAndMessages(null)
        ACFX.getInstance().setNotificationEnabled(false)
        // The agreement flag in AppState is reset to false along with notifications, so the stored
        // state no longer records acceptance.
        AppState.setFlag(false)
        ActivityUtil.getInstance().finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        // A pending update check ends with the page, so it never shows a dialog for it.
        launch1?.cancel()
    }

    /**
     * The request carries a fixed appSource and configKey, plus the channel read from
     * ChannelFXUtil for this install.
     */
    private fun checkupdate() {
        val request = UpdateFXRequest()
        request.appSource = "fxqlds"
        request.channelName = ChannelFXUtil.getChannel(this)
        request.configKey = "version_message_info"
        // launch1 keeps only the most recent job. A job started by an earlier tap is no longer
        // referenced, so onDestroy cannot cancel it.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val ret = FXRetrofitClient(NEW_URL).service.getUpdate(request)
                val resultBean = ret.data
                // Every answer except an available update shows the "already latest" toast: a
                // non-200 code, null data, an empty configValue or a status other than 1. The one
                // exception is status 1 with a null bean or null versionId, which shows nothing. A
                // failed request or an answer that can't be read says the check failed.
                if (ret.code == 200 && resultBean != null && !resultBean.configValue.isNullOrEmpty()) {
                    // configValue holds a JSON string that Gson maps onto UpdateFXInfoBean.
                    // Malformed JSON throws here and lands in the catch, which shows the
                    // check-failed toast.
                    val bean = Gson().fromJson(resultBean.configValue, UpdateFXInfoBean::class.java)
                    if (resultBean.status == 1) {
                        if (bean != null && bean.versionId != null) {
                            // isUpdata receives the installed version name and the server's
                            // versionId. Only a true result leads to the update dialog, and false
                            // shows the already-latest toast.
                            if (AppSizeFXUtils.isUpdata(AppFXUtils.getAppVersionName(), bean.versionId!!)) {
                                // versionBody, downloadUrl and mustUpdate are force-unwrapped. If
                                // any is null the throw is caught below, and the user sees the
                                // "check failed" toast instead of a dialog.
                                versionDialog = UpdateDialog(
                                    this@ProtectFXActivity,
                                    bean.versionId!!,
                                    bean.versionBody!!,
                                    bean.downloadUrl!!,
                                    bean.mustUpdate!!
                                )
                                // The dialog is kept in versionDialog, so a later successful check
                                // replaces the reference with a new dialog.
                                versionDialog!!.show()
                            } else {
                                ToastFXUtils.showShort(
                                    "您已是最新版本"
                                )
                            }
                        }
                    } else {
                        ToastFXUtils.showShort(
                            "您已是最新版本"
                        )
                    }
                } else {
                    ToastFXUtils.showShort(
                        "您已是最新版本"
                    )
                }
            } catch (e: Exception) {
                // A failed check is not news of the latest version; leaving the page cancels it
                // silently.
                if (e !is CancellationException) ToastFXUtils.showShort("检查更新失败")
            }
        }
    }

    /**
     * Holds the job from the last checkupdate call so that onDestroy can cancel it. It stays null
     * until the first check.
     */
    private var launch1: Job? = null
    private var versionDialog: UpdateDialog? = null
    /**
     * These three dialog fields start null. Each is filled on first use and then reused, so
     * repeated taps show the same dialog instance again.
     */
    private var deleteUserDialog: DeleteUserDialog? = null
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
}
