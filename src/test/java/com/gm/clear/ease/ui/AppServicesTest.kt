/*
 * Runs FeedbackFXActivity under Robolectric, with no server, to check the app's wiring and the
 * feedback screen's local input checks. The first test checks that Koin supplies
 * FeedbackFXViewModel and that a value set through MmkvFXUtil can still be read after
 * MMKV.initialize is called again. The second test submits invalid input, reads the latest toast
 * after each tap, and then copies the contact from the customer-service dialog to the clipboard.
 */
package com.gm.clear.ease.ui

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.gm.clear.ease.R
import com.gm.clear.ease.app.MyFXApplication
import com.gm.clear.ease.ui.mine.FeedbackFXActivity
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.vm.FeedbackFXViewModel
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Koin and MMKV, and the local checks of the feedback. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
    private val app = ApplicationProvider.getApplicationContext<MyFXApplication>()

    @After fun tearDown() { stopKoin() }

    @Test fun koinGivesFeedbackViewModelAndMmkvKeepsValues() {
        val feedback = Robolectric.buildActivity(FeedbackFXActivity::class.java).setup().get()
        assertTrue(feedback.mViewModel is FeedbackFXViewModel)
        MmkvFXUtil.set("ui_probe", "kept")
        // Calling initialize again must keep the value just written.
        MMKV.initialize(app)
        assertEquals("kept", MmkvFXUtil.getString("ui_probe"))
    }

    @Test fun feedbackChecksPhoneAndContentAndCopiesContact() {
        val a = Robolectric.buildActivity(FeedbackFXActivity::class.java).setup().get()
        fun submit(phone: String, idea: String): String {
            a.findViewById<EditText>(R.id.et_phone).setText(phone)
            a.findViewById<EditText>(R.id.et_idea).setText(idea)
            a.findViewById<View>(R.id.tv_commit).performClick()
            // Runs the main-thread work posted by the click, so any toast it shows is there before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // Ten digits, and eleven digits starting with 2, both fail the phone check. A valid number
        // with blank content fails the emptiness check instead, so whitespace counts as empty.
        assertEquals("请输入正确的手机号码", submit("1381234567", "慢"))
        assertEquals("请输入正确的手机号码", submit("23812345678", "慢"))
        assertEquals("反馈内容或者联系人不能为空", submit("13812345678", "  "))
        // None of the invalid submissions finishes the screen.
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.tv_lxkf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_fz).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
    }
}
