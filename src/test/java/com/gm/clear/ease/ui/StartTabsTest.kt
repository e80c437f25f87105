/*
 * Covers consent at first launch and tab switching in MainFXActivity under Robolectric, with the
 * main looper advanced by hand. Consent is kept in AgreementState. Agreeing stores it and opens
 * the main screen after a delay, while cancelling closes the splash and leaves consent unset, so
 * the next launch asks again. The tabs test checks which fragment is visible, which label is
 * highlighted, how update dialogs add up, what survives recreation, and that two back presses
 * exit.
 */
package com.gm.clear.ease.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.consent.agreement.state.store.AgreementState
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.calculator.page.CalculatorFXFragment
import com.gm.clear.ease.ui.diary.DiaryFragmentFX
import com.gm.clear.ease.ui.home.HomeFragmentFX
import com.gm.clear.ease.ui.huoshan.page.FXFunctionalDisplayFragment
import com.gm.clear.ease.ui.splash.AgreementFXDialog
import com.gm.clear.ease.ui.splash.SplashActivityZs
import com.gm.clear.ease.ui.tool.ToolsFXFragment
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
import java.time.Duration

/** Consent and splash, and the main tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTabsTest {
    @After fun tearDown() { stopKoin() }

    /**
     * idleFor runs every main-looper task that falls due within ms. With 0, only tasks already due
     * run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun agreeStoresConsentAndOpensMainAfterThreeSeconds() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementFXDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementState.isAgreed())
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_splash_ani).visibility)
        // At 2.9 s nothing has started yet, and by 3.1 s the main screen has started and the
        // splash is finishing, which pins the delay near three seconds.
        idle(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainFXActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test fun cancelClosesAndNextLaunchAsksAgain() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementState.isAgreed())
        // Waiting 4 s, past the delay used after agreeing, shows that cancelling never schedules
        // the main screen.
        idle(4000)
        assertNull(shadowOf(splash).nextStartedActivity)
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        val again = ShadowDialog.getLatestDialog()
        // The next launch shows a new dialog instance, not the dismissed one.
        assertTrue(again is AgreementFXDialog && again !== first && again.isShowing)
    }

    @Test fun tabsSwitchFragmentsAndHighlightAndBackTwiceExits() {
        val controller = Robolectric.buildActivity(MainFXActivity::class.java).setup()
        var main = controller.get()
        idle()
        val tabs = listOf(
            R.id.ll_one to HomeFragmentFX::class.java, R.id.ll_two to FXFunctionalDisplayFragment::class.java,
            R.id.ll_three to DiaryFragmentFX::class.java, R.id.ll_four to ToolsFXFragment::class.java,
            R.id.ll_five to CalculatorFXFragment::class.java)
        val texts = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five)
        // These two colours mark the selected and the unselected tab labels.
        val selected = main.resources.getColor(R.color.color_main)
        val normal = main.resources.getColor(R.color.color_tab_normal)
        // Dialogs are matched by simple class name, and every UpdateDialog shown so far is
        // counted, dismissed ones included.
        fun updates() = ShadowDialog.getShownDialogs().filter { it.javaClass.simpleName == "UpdateDialog" }
        // Visits tabs 1 to 4 and then home (0). Launch shows one update dialog and each switch
        // shows one more, so n is followed by n+1 dialogs, and there are six after the five
        // switches.
        for ((n, i) in listOf(1, 2, 3, 4, 0).withIndex()) {
            assertEquals(n + 1, updates().size)
            assertTrue(updates().last().isShowing)
            updates().last().dismiss()
            main.findViewById<View>(tabs[i].first).performClick()
            idle()
            // Only tab fragments that are not hidden count, and exactly the clicked tab's fragment
            // may remain.
            val shown = main.supportFragmentManager.fragments.filter { f -> tabs.any { it.second == f.javaClass } && !f.isHidden }
            assertEquals(listOf(tabs[i].second), shown.map { it.javaClass })
            // Only label j, where j equals i, may have the selected colour.
            texts.forEachIndexed { j, id ->
                assertEquals(if (j == i) selected else normal, main.findViewById<TextView>(id).currentTextColor)
            }
        }
        assertEquals(6, updates().size)

        // Recreated (as on rotation): each visited tab comes back once, home alone shown, and the
        // restored tabs are still switched by hide and show.
        main = controller.recreate().get()
        idle()
        fun shown() = main.supportFragmentManager.fragments.filter { f -> tabs.any { it.second == f.javaClass } }
        assertEquals(tabs.map { it.second }.toSet(), shown().map { it.javaClass }.toSet())
        // The list size equals the number of distinct classes, so recreation added no tab fragment
        // twice.
        assertEquals(tabs.size, shown().size)
        assertEquals(listOf(HomeFragmentFX::class.java), shown().filter { !it.isHidden }.map { it.javaClass })
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        assertEquals(listOf(ToolsFXFragment::class.java), shown().filter { !it.isHidden }.map { it.javaClass })
        // The first back press only shows the toast, and the second, right after it, finishes the
        // screen.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
