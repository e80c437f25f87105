/*
 * Runs each cleaner tool through its timed steps to the finish screen. All computation-scheduler
 * Rx work is routed to one TestScheduler, and run advances that scheduler together with the main
 * looper clock, so timers built from Rx and from Handler delays move in step. File screens scan
 * real files that place writes under Robolectric's external storage, which setUp empties first.
 * Because those scans finish on other threads, waitFor polls with real sleeps. next checks which
 * activity a screen started, and finishTitle builds that finish screen to read its title.
 */
package com.gm.clear.ease.cleaner

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gm.clear.ease.R
import com.gm.clear.ease.config.ACFX
import com.gm.clear.ease.dialog.DeleteFinishDialog
import com.gm.clear.ease.fileutils.VideoFXPhoto
import com.gm.clear.ease.ui.MainFXActivity
import com.gm.clear.ease.ui.home.*
import com.gm.clear.ease.util.MmkvFXUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The cleaner tools from their start to the finish screen. */
@RunWith(RobolectricTestRunner::class)
class CleanerJobsTest {
    /**
     * One scheduler serves all computation work in a test, and nothing on it moves until run
     * advances it.
     */
    private val rx = TestScheduler()
    private val storage get() = Environment.getExternalStorageDirectory()

    @Before fun setUp() {
        // Installed before any activity starts, so the app's intervals and timers pick up the test
        // scheduler. tearDown's RxJavaPlugins.reset removes it again.
        RxJavaPlugins.setComputationSchedulerHandler { rx }
        // Deletes what the previous test left, so each scan sees only this test's files; listFiles
        // returns null when the directory is missing.
        storage.listFiles()?.forEach { it.deleteRecursively() }
    }

    @After fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    /** Advances the Rx timers and the main looper's clock together. */
    private fun run(ms: Long) = repeat((ms / 100).toInt()) {
        // ms is cut down to whole 100 ms steps: 2500 gives 25 steps, and 150 gives only one.
        // Within each step the Rx clock moves first, so main-thread work posted by an Rx emission
        // runs in the same step.
        rx.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 400 tries, 20 ms apart, for about 8 s of real time. The looper is drained without
        // advancing its clock, so only results already posted run.
        repeat(400) { if (done()) return; Thread.sleep(20); shadowOf(getMainLooper()).idle() }
        fail("timed out")
    }

    private fun <T : Activity> ctl(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup()
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null): T = ctl(c, i).get()
    /** Leaves the screen for a while (another app, the notification shade), then comes back. */
    private fun away(c: ActivityController<*>) { c.pause(); run(3000); c.resume() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Fails if the screen started nothing or started a different activity, and returns the intent
     * so the caller can build that activity from it.
     */
    private fun next(a: Activity, c: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(c.name, it.component!!.className) }
    private fun finishTitle(a: Activity) = text(start(FinishFXActivity::class.java, next(a, FinishFXActivity::class.java)), R.id.tv_common_title)
    /**
     * Each placed file holds 2048 zero bytes, which the APK list shows as 2.00KB; parent
     * directories are created as needed.
     */
    private fun place(vararg names: String) = names.map { File(storage, it).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) } }

    /** Starts a file screen, waits for its scan and lays its list out. */
    private fun <T : Activity> scanned(c: Class<T>, i: Intent? = null): Pair<T, RecyclerView> {
        val a = start(c, i)
        // The content panel becomes visible once the scan result is shown, and the test treats
        // that as the end of the scan.
        waitFor { a.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        return a to a.findViewById<RecyclerView>(R.id.recycler_view).also { lay(it) }
    }

    /**
     * row() throws unless the position has a bound view holder, so the list is laid out tall,
     * 1080×4000, to bind its rows.
     */
    private fun lay(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
    }

    private fun row(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Lays the list out again after each click, so a changed selection is bound onto the row views
     * before they are read.
     */
    private fun click(rv: RecyclerView, i: Int) { row(rv, i).performClick(); lay(rv) }
    /**
     * Casts every adapter item to VideoFXPhoto; names sorts the file names so assertions do not
     * depend on scan order.
     */
    private fun data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.map { it as VideoFXPhoto }
    private fun names(rv: RecyclerView) = data(rv).map { File(it.path).name }.sorted()
    private fun indexOf(rv: RecyclerView, name: String) = data(rv).indexOfFirst { it.path.endsWith("/$name") }

    /** Confirms the delete dialog; the deleted notice must follow. */
    private fun confirmDelete(a: Activity) {
        tap(a, R.id.tv_clear)
        // The positive button of the latest AlertDialog confirms the delete. After the looper
        // drains, the newest dialog must be a showing DeleteFinishDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is DeleteFinishDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun clearOptRaisesScoreThenFinishes() {
        // The screen runs 2.5 s, pauses for 3 s, then runs 6.5 s more. Over that time the stored
        // score must rise by at least 9, and the finish screen must open.
        val c = ctl(ClearOptFXActivity::class.java)
        val a = c.get()
        val before = MmkvFXUtil.getInt("clear_opt_score")
        run(2500)
        away(c)
        run(6500)
        assertTrue(MmkvFXUtil.getInt("clear_opt_score") >= before + 9)
        assertEquals("手机优化完成", finishTitle(a))
    }

    /** Under a locale that writes decimals with a comma, as many phones do. */
    @Test @Config(qualifiers = "de-rDE") fun rubbishCleanZeroesTheHomeSize() {
        val main = start(MainFXActivity::class.java)
        ACFX.getInstance().size = 371.22 // 37.12 x 3 = 111.35999999999999
        tap(main, R.id.rl_rubbish)
        val request = next(main, ClearRubbishFXActivity::class.java)
        val c = ctl(ClearRubbishFXActivity::class.java, request)
        val clean = c.get()
        run(2000)
        away(c)
        // Samples the size text 85 times, 100 ms apart, while it counts down. Every sample must be
        // digits, optionally a dot with one or two decimals, then MB; a comma or a long fraction
        // such as the 111.35999999999999 case fails it.
        val shown = (1..85).map { run(100); text(clean, R.id.tv_rubbish_size) }
        assertTrue(shown.toString(), shown.all { Regex("\\d+(\\.\\d{1,2})?MB").matches(it) })
        // Once counting ends, the stop button must show its clean label, and tapping it starts the
        // cleaning run.
        assertEquals("放心清理", text(clean, R.id.tv_stop))
        tap(clean, R.id.tv_stop)
        run(2000)
        away(c)
        run(5500)
        assertEquals("清理垃圾完成", finishTitle(clean))
        // receiveResult hands RESULT_OK back to the home screen as if the clean screen had
        // returned. Home must then show 0.0MB, and a second tap must only toast and start nothing.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals("0.0MB", text(main, R.id.tv_rubbish_size))
        tap(main, R.id.rl_rubbish)
        assertTrue(ShadowToast.showedToast("暂无垃圾可清理"))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test fun speedUpLowersUsedPercentOnceInTenMinutes() {
        val main = start(MainFXActivity::class.java)
        // Reads the integer before the percent sign on the speed-up row.
        fun used() = text(main, R.id.tv_speedup).substringBefore("%").toInt()
        val before = used()
        tap(main, R.id.rl_speedup)
        val request = next(main, PhoneFXSpeedActivity::class.java)
        val c = ctl(PhoneFXSpeedActivity::class.java, request)
        val speed = c.get()
        run(2000)
        away(c)
        run(4500)
        assertEquals("手机加速完成", finishTitle(speed))
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        // A finished speed-up must lower the used percent by 3 to 11 points. A second tap right
        // after must only toast and start nothing.
        assertTrue(before - used() in 3..11)
        tap(main, R.id.rl_speedup)
        assertTrue(ShadowToast.showedToast("您的手机状态已经很好了待会再来加速吧"))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test fun batteryRepairFinishesAfterFourSeconds() {
        val c = ctl(BatteryOptFXActivity::class.java)
        val a = c.get()
        // No finish screen may be started after 2 s running, a 3 s pause and 3.5 s more; one
        // further second must start it.
        run(2000)
        away(c)
        run(3500)
        assertNull(shadowOf(a).nextStartedActivity)
        run(1000)
        assertEquals("电池修复完成", finishTitle(a))
    }

    @Test fun deepCleanShowsStorageAndOpensRowsAfterScan() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 4194304, 4194304) // 64 GB, 16 GB free
        val a = start(DeepFXClearActivity::class.java)
        // 64.0 GB total minus 16.0 GB available gives 48.0 GB used, and the score 75 matches the
        // used share, 48 / 64.
        assertEquals("已用/共：48.0GB/64.0GB", text(a, R.id.tv_av_tot_memory))
        assertEquals("75", text(a, R.id.tv_opt_score))
        // The install-package row stays disabled until the scan state reads finished. After that,
        // each row opens its own screen, and the videos-and-photos row passes file_type 1.
        assertFalse(a.findViewById<View>(R.id.ll_azb).isEnabled)
        waitFor { text(a, R.id.tv_scan_state) == "扫描完成" }
        tap(a, R.id.ll_azb); next(a, InstallPkgActivityFX::class.java)
        tap(a, R.id.ll_sptp); assertEquals(1, next(a, VideoPhotoFXActivity::class.java).getIntExtra("file_type", 0))
        tap(a, R.id.ll_ypwj); next(a, AudioFileFXActivity::class.java)
    }

    @Test fun apkFilesListSelectAtMostTenAndDeleteTheSelected() {
        // Eleven APKs and one text file; the text file must never appear in the list.
        val files = place(*Array(11) { "Download/p$it.apk" }, "Download/note.txt")
        val (a, rv) = scanned(InstallPkgActivityFX::class.java)
        val shown = (0 until 11).map { text(row(rv, it), R.id.tv_file_name) to text(row(rv, it), R.id.tv_file_size) }
        assertEquals((0 until 11).map { "p$it.apk" to "2.00KB" }.sortedBy { it.first }, shown.sortedBy { it.first })
        (0 until 11).forEach { click(rv, it) }
        assertTrue(ShadowToast.showedToast("一次最多删除10个文件"))
        (2 until 10).forEach { click(rv, it) }
        assertEquals("已选择2个", text(a, R.id.tv_select_count))
        val chosen = shown.take(2).map { it.first }
        confirmDelete(a)
        // On disk, exactly the two chosen files are gone, and the list shrinks from eleven rows to
        // nine.
        assertEquals(files.filter { it.name !in chosen }, files.filter { it.exists() })
        assertEquals(9, rv.adapter!!.itemCount)
    }

    @Test fun videosAndPhotosByTypeAndDelete() {
        place("DCIM/v.mp4", "DCIM/p.jpg", "Pictures/q.png", "Music/m.mp3")
        // file_type picks the filter: 1 lists videos and photos, 3 only videos, and 2 only photos.
        // The mp3 must appear under none of them.
        fun type(t: Int) = scanned(VideoPhotoFXActivity::class.java, Intent().putExtra("file_type", t))
        assertEquals(listOf("p.jpg", "q.png", "v.mp4"), names(type(1).second))
        assertEquals(listOf("v.mp4"), names(type(3).second))
        val (a, rv) = type(2)
        assertEquals(listOf("p.jpg", "q.png"), names(rv))
        // The row is found by file name, because scan order is not fixed.
        click(rv, indexOf(rv, "p.jpg"))
        confirmDelete(a)
        assertFalse(File(storage, "DCIM/p.jpg").exists())
        assertEquals(listOf("q.png"), names(rv))
    }

    @Test fun audioSelectionShowsOnTheRowAndDeletes() {
        place("Music/a.mp3", "Music/b.wav", "Music/c.txt")
        val (a, rv) = scanned(AudioFileFXActivity::class.java)
        assertEquals(listOf("a.mp3", "b.wav"), names(rv))
        val i = indexOf(rv, "a.mp3")
        click(rv, i)
        // The selection must show on the row's own select icon, not only in the counter.
        assertTrue(row(rv, i).findViewById<View>(R.id.iv_select).isSelected)
        assertEquals("已选择1个", text(a, R.id.tv_select_count))
        confirmDelete(a)
        assertFalse(File(storage, "Music/a.mp3").exists())
        assertEquals(listOf("b.wav"), names(rv))
    }

    @Test fun finishRowsOpenDeepCleanVideosAndPhotos() {
        // Storage permissions are granted first, and the screen starts with from_statu 4. The
        // video row must then pass file_type 3 and the photo row 2, the same filters as above.
        // Opening deep clean must also finish this screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = start(FinishFXActivity::class.java, Intent().putExtra("from_statu", 4))
        tap(a, R.id.ll_dspzq); assertEquals(3, next(a, VideoPhotoFXActivity::class.java).getIntExtra("file_type", 0))
        tap(a, R.id.ll_tpzq); assertEquals(2, next(a, VideoPhotoFXActivity::class.java).getIntExtra("file_type", 0))
        tap(a, R.id.ll_sdql); next(a, DeepFXClearActivity::class.java)
        assertTrue(a.isFinishing)
    }

    @Test fun weChatCleanCountsDownThenSkipsWithinFiveMinutes() {
        // With the Choreographer paused, frame callbacks no longer run by themselves while run
        // moves the clock.
        ShadowChoreographer.setPaused(true)
        val clean = start(WeFXChatClearActivity::class.java)
        run(3500)
        // The four row sizes, in MB, must add up to the total within 0.03. The same total must
        // appear on the size label and, through the started intent, on the animation screen.
        val rows = listOf(R.id.tv_cache, R.id.tv_cache_two, R.id.tv_cache_3, R.id.tv_cache_4).sumOf { text(clean, it).removeSuffix("MB").toDouble() }
        val total = text(clean, R.id.tv_total_cache).removeSuffix("M").toDouble()
        assertEquals(rows, total, 0.03)
        assertEquals(total, text(clean, R.id.tv_wc_size).toDouble(), 0.01)
        val anim = start(WeFXChatAnimActivity::class.java, next(clean, WeFXChatAnimActivity::class.java))
        assertEquals(total, text(anim, R.id.natv).toDouble(), 0.01)
        run(3500)
        assertEquals("微信专清完成", finishTitle(anim))
        // Opening the clean screen again right away, with no time passed, must go straight to the
        // finish screen.
        assertEquals("微信专清完成", finishTitle(start(WeFXChatClearActivity::class.java)))
    }
}
