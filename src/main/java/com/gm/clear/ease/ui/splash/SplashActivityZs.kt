/*
 * Runs the launch screen: it refreshes the stored agreement links, checks whether the user has
 * agreed, and then shows an animation before opening the main screen. initView starts
 * getAgreementList without waiting for it. If the user has already agreed, or agrees in the
 * dialog, control goes through checkAndRequestPermission to next. next posts mGoMainTask on
 * mHandler, which after three seconds runs goMain and then toHome. onDestroy clears mHandler, so a
 * pending jump to the main screen is dropped if the screen goes away first.
 */
package com.gm.clear.ease.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gm.clear.ease.R
import com.gm.clear.ease.app.MyFXApplication
import com.gm.clear.ease.ui.MainFXActivity
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.ChannelFXUtil
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.api.ApiFXResult
import com.gm.clear.ease.api.FXRetrofitClient
import com.gm.clear.ease.api.NEW_URL
import com.gm.clear.ease.bean.AgreementFXConfig

import com.bumptech.glide.Glide
import com.consent.agreement.state.store.AgreementState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseFXActivity() {

    private val TAG = "SplashActivity"
    /**
     * Holds the "index" extra, which next reads and toHome forwards. It stays 0 if next never
     * runs.
     */
    private var index = 0
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = isGetLASwitch
    /**
     * Tied to the main looper, so goMain runs on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private val mGoMainTask = Runnable { goMain() }
    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        if (AgreementState.isAgreed()) {
            checkAndRequestPermission()
        } else {
            AgreementFXDialog.showAgreementDialog(this, object : AgreementFXDialog.AgreementCallBack {
                override fun onAgree() {
                    // The agreement is stored before initSDK runs, and both happen before the
                    // screen continues.
                    AgreementState.setAgreed(true)
                    (MyFXApplication.CONTEXT as MyFXApplication).initSDK()
                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    // Declining closes this screen without opening the main screen.
                    finish()
                }
            })
        }
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.activity_splash_zs

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        next()
    }

    fun goMain() {
        toHome()
    }



    private fun getAgreementList() {
        val ch = ChannelFXUtil.getChannel(this@SplashActivityZs)

        // Channels whose name contains this substring get fixed links written straight away, and
        // no network request is made.
        if (ch.contains("baidu")) {
            MmkvFXUtil.set("privacy_agreement", "https://h5.docs-one.example/protocol-config/app/privacy.html")
            MmkvFXUtil.set("user_agreement", "https://h5.docs-one.example/protocol-config/app/user.html")
            MmkvFXUtil.set("sdk_list_agreement", "https://h5.docs-two.example/protocol-config/comm/sdk-list.html")
            MmkvFXUtil.set("detailed_list_agreement", "https://h5.docs-two.example/protocol-config/comm/detailed-list.html")
            return
        }


        // This runs apart from the activity lifecycle, and navigation does not wait for it.
        // Results can be stored after the main screen has opened.
        CoroutineScope(Dispatchers.IO).launch {
            val result: ApiFXResult<List<AgreementFXConfig?>>//接口返回
            try {
                result = FXRetrofitClient(NEW_URL).service.getAgreementConfig()
            } catch (e: Exception) {
                // If the request fails, any previously stored links stay as they were.
                return@launch
            }

            try {
                // Each protocol type maps to one storage key, and types other than 1, 2, 7 and 8
                // are ignored. If a type appears twice, the later entry overwrites the earlier
                // one.
                if (result.code == 200 && result.data != null) {
                    for (data in result.data!!) {
                        if (data?.protocolType == 1) {
                            MmkvFXUtil.set("privacy_agreement", data.protocolUrl)
                        }
                        if (data?.protocolType == 2) {
                            MmkvFXUtil.set("user_agreement", data.protocolUrl)
                        }
                        if (data?.protocolType == 7) {
                            MmkvFXUtil.set("sdk_list_agreement", data.protocolUrl)
                        }
                        if (data?.protocolType == 8) {
                            MmkvFXUtil.set("detailed_list_agreement", data.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending task stops goMain from starting an activity after this one is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so the user cannot leave the splash screen with it. Other keys
        // get the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun next() {
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.kcpf_ani).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_ani))
        index = intent.getIntExtra("index", 0)
        // Waits 3000 ms, the length of time the animation is shown.
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    fun toHome() {
        val intent = Intent(this@SplashActivityZs, MainFXActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        // With CLEAR_TOP, an existing main screen in the task has the activities above it removed.
        // finish then takes the splash screen off the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
