/*
 * Exercises the local parts of settings, the battery tool and the flashlight under Robolectric,
 * with the main looper driven by hand. idle advances the looper by a given time, tap clicks a view
 * and then advances one second, and sure confirms the latest dialog, so delayed work queued by a
 * click has run before the next assertion. Timed steps are pinned by idling just short of and just
 * past the expected delay. Camera and flash features are added through Robolectric shadows only in
 * the test where the flashlight should work.
 */
package com.gm.clear.ease.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.consent.agreement.state.store.AgreementState
import com.gm.clear.ease.R
import com.gm.clear.ease.app.MyFXApplication
import com.gm.clear.ease.ui.home.BatteryOptFXActivity
import com.gm.clear.ease.ui.mine.AboutFXUsActivity
import com.gm.clear.ease.ui.mine.ProtectFXActivity
import com.gm.clear.ease.ui.splash.AgreementFXDialog
import com.gm.clear.ease.ui.splash.SplashActivityZs
import com.gm.clear.ease.ui.tool.FlashLightFXActivity
import com.gm.clear.ease.ui.tool.ToolsFXFragment
import com.gm.clear.ease.vm.BatteryFXViewModel
import androidx.lifecycle.ViewModelProviders
import com.gm.clear.ease.ui.wb.WFXAActivity3
import com.tencent.mmkv.MMKV
import fx.app.common.base.dialog.DeleteUserDialog
import fx.app.common.base.dialog.UnRegistAccountDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Settings (local parts), the battery tool and the flashlight. */
@RunWith(RobolectricTestRunner::class)
class SettingsToolsTest {
    private val app = ApplicationProvider.getApplicationContext<MyFXApplication>()

    @After fun tearDown() { stopKoin() }

    /**
     * idleFor runs every main-looper task that falls due within ms. With 0, only tasks already due
     * run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun protect() = Robolectric.buildActivity(ProtectFXActivity::class.java).setup().get()
    private fun tap(a: android.app.Activity, id: Int) { a.findViewById<View>(id).performClick(); idle(1000) }
    private fun sure() { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick(); idle() }

    @Test fun switchPersistsAndRowsOpenTheirPages() {
        val a = protect()
        // The test expects the opposite of the current state, so it works whatever the stored
        // default is.
        val on = !a.findViewById<View>(R.id.iv_check).isSelected
        tap(a, R.id.iv_check)
        assertEquals(on, a.findViewById<View>(R.id.iv_check).isSelected)
        MMKV.initialize(app)
        // A second ProtectFXActivity, built after MMKV.initialize, must read the stored switch
        // state.
        assertEquals(on, protect().findViewById<View>(R.id.iv_check).isSelected)
        // Each agreement row must open WFXAActivity3 with its storage key in the url extra, not a
        // web address.
        for ((row, key) in listOf(R.id.rl_invite1 to "user_agreement", R.id.rl_ys to "privacy_agreement",
                R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")) {
            tap(a, row)
            val web = shadowOf(a).nextStartedActivity
            assertEquals(WFXAActivity3::class.java.name, web.component!!.className)
            assertEquals(key, web.getStringExtra("url"))
        }
        tap(a, R.id.rl_gywm)
        val about = Robolectric.buildActivity(AboutFXUsActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // The about page must show V followed by the installed versionName.
        assertEquals("V" + app.packageManager.getPackageInfo(app.packageName, 0).versionName,
            about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test fun unregisterAsksTwiceThenClosesAll() {
        app.initSDK()
        // A second open activity checks that the last step closes every activity, not only
        // settings.
        val other = Robolectric.buildActivity(AboutFXUsActivity::class.java).setup().get()
        val a = protect()
        tap(a, R.id.rl_account_unregist)
        val first = ShadowDialog.getLatestDialog() as UnRegistAccountDialog
        sure()
        // The first confirm replaces the dialog with a second, distinct UnRegistAccountDialog.
        assertNotSame(first, ShadowDialog.getLatestDialog() as UnRegistAccountDialog)
        sure()
        // Idling 2.9 s and then 0.2 s brackets the delay: nothing is finishing at 2.9 s, and both
        // activities are finishing by 3.1 s.
        idle(2900)
        assertFalse(a.isFinishing)
        idle(200)
        assertTrue(a.isFinishing && other.isFinishing)
    }

    @Test fun revokeClosesAndNextLaunchAsksConsent() {
        // Consent is stored first, so the revoke has something to clear.
        AgreementState.setAgreed(true)
        app.initSDK()
        val a = protect()
        tap(a, R.id.rl_delete_user)
        assertTrue(ShadowDialog.getLatestDialog() is DeleteUserDialog)
        sure()
        // After 3.1 s the screen is finishing and consent is cleared, so a new splash shows the
        // consent dialog again.
        idle(3100)
        assertTrue(a.isFinishing)
        assertFalse(AgreementState.isAgreed())
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementFXDialog)
    }

    @Test fun batteryToolShowsStateAndOpensTools() {
        val c = Robolectric.buildActivity(MainFXActivity::class.java).setup()
        val main = c.get()
        // ll_four is the tools tab, which holds the battery view.
        tap(main, R.id.ll_four)
        fun battery(level: Int, status: Int) {
            // Scale is 100, so the level is a percentage. By the expected texts below, voltage
            // 4123 shows as 4.1V and temperature 315 as 31°C. Both expected times fit ten minutes
            // per percent: 45 points to full at 55% gives 7h30m, and 30 points left at 30% gives
            // 5h0m.
            main.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
            idle()
        }
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        // The first level comes while the screen is away; on return its connect event is dispatched first.
        c.pause().stop()
        battery(55, BatteryManager.BATTERY_STATUS_CHARGING)
        c.start().resume()
        idle()
        assertEquals(listOf("充电中", "预计充满需要7h30m", "4.1V", "31°C"),
            listOf(text(R.id.charge_state), text(R.id.tv_us_time), text(R.id.tv_voltage), text(R.id.tv_temp)))
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("放电中 预估使用时长5h0m", text(R.id.charge_state) + " " + text(R.id.tv_us_time))
        battery(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("已充满 已充满", text(R.id.charge_state) + " " + text(R.id.tv_us_time))
        // The view model is taken in the tools fragment's scope, so charging is read from the same
        // instance the screen uses.
        val model = ViewModelProviders.of(main.supportFragmentManager.fragments.first { it is ToolsFXFragment })
            .get(BatteryFXViewModel::class.java)
        // Power connect and disconnect broadcasts alone must set charging to true and then false.
        for ((action, on) in listOf(Intent.ACTION_POWER_CONNECTED to true, Intent.ACTION_POWER_DISCONNECTED to false)) {
            main.sendBroadcast(Intent(action))
            idle()
            assertEquals(on, model.charging.value)
        }
        for ((id, target) in listOf(R.id.tv_dcxf to BatteryOptFXActivity::class.java, R.id.tv_sdt to FlashLightFXActivity::class.java)) {
            tap(main, id)
            assertEquals(target.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test fun flashlightTurnsTorchOnAndOffAndOffWhenLeaving() {
        // The flash feature and camera "0" with FLASH_INFO_AVAILABLE are both registered here. The
        // last test adds neither and expects the unsupported toast.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(chars).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", chars)
        val a = Robolectric.buildActivity(FlashLightFXActivity::class.java).setup().get()
        val light = a.findViewById<View>(R.id.iv_light)
        // Three taps toggle the torch on, off and on, and both the torch mode of camera 0 and the
        // light image must follow each tap.
        for (on in listOf(true, false, true)) {
            tap(a, R.id.iv_flash_switch)
            assertEquals(on, cameras.getTorchMode("0"))
            assertEquals(if (on) View.VISIBLE else View.GONE, light.visibility)
        }
        // Leaving while the torch is on must switch it off and finish the screen.
        a.onBackPressed()
        assertFalse(cameras.getTorchMode("0"))
        assertTrue(a.isFinishing)
    }

    @Test fun flashlightWithoutFlashToasts() {
        val a = Robolectric.buildActivity(FlashLightFXActivity::class.java).setup().get()
        tap(a, R.id.iv_flash_switch)
        assertEquals("该设备不支持手电筒功能", ShadowToast.getTextOfLatestToast())
    }
}
