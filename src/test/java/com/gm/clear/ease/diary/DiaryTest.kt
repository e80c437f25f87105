/*
 * Drives the diary from the main screen's third tab. Entries are written through
 * WriteDiaryActivityFX and read back through DiaryFXUtils and the calendar screen. click advances
 * the looper clock by 2 s before each click and drains it after, so delayed work posted earlier
 * runs first. next checks which activity was started and builds it from that intent. Stored
 * diaries are matched against today's date, read once per test from CalendarSTUtil.
 */
package com.gm.clear.ease.diary

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.MainFXActivity
import com.gm.clear.ease.ui.diary.DiaryCalendarActivityFX
import com.gm.clear.ease.ui.diary.DiaryFXUtils
import com.gm.clear.ease.ui.diary.DiaryListFXAdapter
import com.gm.clear.ease.ui.diary.WriteDiaryActivityFX
import com.gm.clear.ease.ui.diary.calcore.utils.CalendarSTUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The diary and its calendar, from the diary tab as a user goes. */
@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * Index 0 is the year, 1 the month and 2 the day, as the month-title and day-cell checks use
     * them.
     */
    private val today = CalendarSTUtil.getCurrentDate()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun click(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // performClick must return true, so a view with no click listener fails the test.
        assertTrue(v.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun diaryTab(): MainFXActivity {
        val main = Robolectric.buildActivity(MainFXActivity::class.java).setup().get()
        click(main.findViewById(R.id.ll_three))
        return main
    }

    /** Taps row [pos] of the picker dialog that opened last. */
    private fun pick(rcvId: Int, pos: Int) {
        // Reads from the dialog opened last, so the picker must have just opened and the row must
        // already be bound.
        val rcv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(rcvId)
        click(rcv.findViewHolderForAdapterPosition(pos)!!.itemView)
    }

    private fun text(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    @Test
    fun writeDiaryWithPickersAndDailyLimit() {
        val main = diaryTab()
        click(main.findViewById(R.id.tv_write_rj))
        val w = next(main, WriteDiaryActivityFX::class.java)
        // Saving with no title must toast the title prompt.
        click(w.findViewById(R.id.iv_save))
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        text(w, R.id.et_title, "春游")
        text(w, R.id.et_content, "去公园")
        click(w.findViewById(R.id.ll_select_weather))
        pick(R.id.rcv_weather, 1)
        click(w.findViewById(R.id.ll_select_feel))
        // The mood picker's dialog reuses the rcv_weather id; its row 1 must give the expected
        // mood name.
        pick(R.id.rcv_weather, 1)
        click(w.findViewById(R.id.ll_img))
        pick(R.id.rcv_image, 2)
        assertEquals("多云", w.findViewById<TextView>(R.id.tv_add_weather).text.toString())
        click(w.findViewById(R.id.iv_save))
        assertTrue(w.isFinishing)
        // single requires exactly one diary dated today at this point.
        val d = DiaryFXUtils.getDiaryList().single { it.time.contentEquals(today) }
        assertEquals(listOf("春游", "去公园", "多云", "调皮"), listOf(d.title, d.content, d.weatherBean!!.name, d.feelBean!!.name))
        // Image row 2 must be stored as R.drawable.image3.
        assertEquals(R.drawable.image3, d.imageBean!!.iconId)

        // Four more entries make five for today, each with its own id. A sixth attempt must toast
        // the daily limit and start no activity.
        repeat(4) {
            click(main.findViewById(R.id.tv_write_rj))
            val more = next(main, WriteDiaryActivityFX::class.java)
            text(more, R.id.et_title, "第${it + 2}篇")
            text(more, R.id.et_content, "内容")
            click(more.findViewById(R.id.iv_save))
        }
        assertEquals(5, DiaryFXUtils.getDiaryList().map { it.id }.distinct().size)
        click(main.findViewById(R.id.tv_write_rj))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** The shown day cell [d] of the calendar's current month page. */
    private fun day(cal: Activity, d: Int): View {
        val pager = cal.findViewById<ViewGroup>(R.id.calendarView)
        // The pager holds month pages side by side, and the current page is the child whose left
        // edge equals the pager's scroll offset. Rows 1 to 6 of that page hold seven day cells
        // each, and row 0 is skipped. single fails if that day number shows in more than one cell.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) as ViewGroup }.single { it.left == pager.scrollX }
        return (1..6).flatMap { r -> (page.getChildAt(r) as ViewGroup).let { row -> (0 until 7).map { row.getChildAt(it) } } }
            .single { (it as TextView).text == d.toString() }
    }

    @Test
    fun calendarPagesListsEditsDeletesAndAdds() {
        val main = diaryTab()
        for (t in listOf("旧标题", "另一篇")) {
            click(main.findViewById(R.id.tv_write_rj))
            next(main, WriteDiaryActivityFX::class.java).let {
                text(it, R.id.et_title, t)
                text(it, R.id.et_content, "内容")
                click(it.findViewById(R.id.iv_save))
            }
        }
        click(main.findViewById(R.id.iv_cal))
        val cal = next(main, DiaryCalendarActivityFX::class.java)
        val title = cal.findViewById<TextView>(R.id.tv_solar)
        val month = "${today[0]}年${today[1]}月"
        assertEquals(month, title.text.toString())
        click(cal.findViewById(R.id.iv_right))
        // Moving forward from December must wrap to January of the next year.
        assertEquals(if (today[1] == 12) "${today[0] + 1}年1月" else "${today[0]}年${today[1] + 1}月", title.text.toString())
        click(cal.findViewById(R.id.iv_left))
        assertEquals(month, title.text.toString())

        val rcv = cal.findViewById<RecyclerView>(R.id.rcv_diary)
        val list = rcv.adapter as DiaryListFXAdapter
        // other is a different day of the same month: 2 when today is the 1st, otherwise 1.
        val other = if (today[2] == 1) 2 else 1
        click(day(cal, other))
        // A day with no diary hides the list; today's day shows both entries in the order they
        // were written.
        assertEquals(View.GONE, rcv.visibility)
        click(day(cal, today[2]))
        assertEquals(View.VISIBLE, rcv.visibility)
        assertEquals(listOf("旧标题", "另一篇"), list.data.map { it.title })

        // An existing diary opens read-only; save offers edit, edit then save changes it.
        click(rcv.findViewHolderForAdapterPosition(0)!!.itemView)
        var w = next(cal, WriteDiaryActivityFX::class.java)
        assertFalse(w.findViewById<EditText>(R.id.et_title).isEnabled)
        click(w.findViewById(R.id.iv_save))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_edit))
        text(w, R.id.et_title, "新标题")
        click(w.findViewById(R.id.iv_save))
        // After the edit is saved, the edited entry must sit after the other one in the list.
        assertEquals(listOf("另一篇", "新标题"), list.data.map { it.title })

        // Delete removes it from the store and the list.
        click(rcv.findViewHolderForAdapterPosition(1)!!.itemView)
        w = next(cal, WriteDiaryActivityFX::class.java)
        // Saving an existing diary opens the action dialog, and its delete icon removes the entry
        // from the list.
        click(w.findViewById(R.id.iv_save))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete))
        assertEquals(listOf("另一篇"), list.data.map { it.title })

        // Adding from the calendar writes for the picked day, under a new id after the edited one.
        click(day(cal, other))
        // Adding starts from the picked day, not today: the stored time array must hold that day,
        // and the list then shows only that day's entry.
        click(cal.findViewById(R.id.iv_add))
        w = next(cal, WriteDiaryActivityFX::class.java)
        text(w, R.id.et_title, "补记")
        text(w, R.id.et_content, "内容")
        click(w.findViewById(R.id.iv_save))
        assertEquals(listOf("另一篇", "补记"), DiaryFXUtils.getDiaryList().map { it.title })
        assertTrue(DiaryFXUtils.getDiaryList()[1].time!!.contentEquals(intArrayOf(today[0], today[1], other)))
        assertEquals("补记", list.data.single().title)
    }
}
