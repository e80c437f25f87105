/*
 * Sets up each process at startup: it installs MultiDex, records the application context and
 * initialises MMKV, and on API 28 and later it gives WebView its own data directory in secondary
 * processes. The rest of startup runs only in the process named by PROCESSNAME, which starts Koin,
 * sound and vibration, component registration, night mode and the channel record. initSDK, which
 * also registers this object for activity lifecycle callbacks, waits for PrivacyAgreement consent,
 * so ActivityUtil only tracks activities after that. Resumed activities are added to ActivityUtil
 * and destroyed ones are removed.
 */
package com.gm.clear.ease.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast

import androidx.multidex.MultiDex

import com.consent.agreement.state.store.AgreementState as PrivacyAgreement
import com.app.base.base.ext.base.AppComponent
import com.app.base.base.theme.ThemeSetting
import com.gm.clear.ease.ui.calculator.qm_calculator.SoundVibrationTool
import com.gm.clear.ease.util.ActivityUtil
import com.gm.clear.ease.util.ChannelFXUtil
import com.gm.clear.ease.util.MmkvFXUtil
import com.support.base.base.base.init.Registrar
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MyFXApplication : Application(), Application.ActivityLifecycleCallbacks {
    @JvmField
    var toast: Toast? = null
    var mHandler = Handler()

    val PROCESSNAME = "com.gm.clear.ease"

    /**
     * Reads the first line of /proc/self/cmdline and trims it, returning null if anything throws,
     * including when readLine yields null on an empty file.
     */
    private fun getProcessName(context: Context): String? {
        val processName: String?
        try {
            val cmdline = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            // strip leading and trailing whitespace and control characters
            var start = 0
            var end = cmdline.length - 1
            var startFound = false
            // The trim runs in two phases: start first skips characters at or below a space, then
            // end steps back over them. The NUL separators in cmdline fall in that range, so a
            // process name followed by a NUL becomes the bare name.
            while (start <= end) {
                val c = if (!startFound) cmdline[start] else cmdline[end]
                val isBlank = c <= ' '
                if (!startFound) {
                    if (isBlank) {
                        start++
                    } else {
                        startFound = true
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    end--
                }
            }
            processName = cmdline.subSequence(start, end + 1).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return processName
    }

    private fun initJLConfig() {
        // Called from onCreate after MMKV.initialize, and stores the channel under the key
        // dst_chl.
        MmkvFXUtil.set("dst_chl", ChannelFXUtil.getChannel(this))
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs secondary dex files right after the base context is attached, before onCreate
        // runs.
        MultiDex.install(base)
    }

    fun initSDK() {
        UMConfigure.preInit(
            this, "YOUR_UMENG_APP_KEY", ChannelFXUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelFXUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        // Lifecycle callbacks are registered only here, so activity tracking in ActivityUtil
        // begins once the SDK is initialised.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityUtil.getInstance().appendActivity(activity)
    }

    @SuppressLint("NewApi")
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Pairs with onActivityResumed so that destroyed activities are dropped from ActivityUtil.
     */
    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code reading CONTEXT later in startup does not hit the notNull
        // delegate's exception.
        CONTEXT = this.applicationContext
        MMKV.initialize(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = getProcessName(this)!!
            // From API 28, WebView data directories cannot be shared across processes, so each
            // process not named after the package gets its own suffix.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName)
        }
        // Secondary processes stop here, so Koin, the SDKs and the rest are set up only in the
        // main process.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }

        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MyFXApplication)
            modules(appModule)
        }

        SoundVibrationTool.init(this)

        Registrar.register(AppComponent())

        val uiModeManager: UiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        uiModeManager.nightMode = ThemeSetting.nightMode()
        initJLConfig()
        // Analytics start at launch only when consent was already given.
        if (PrivacyAgreement.isAgreed()) {
            initSDK()
        }
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }
}
