/*
 * Shows a month calendar with the diary entries stored for the selected day listed below it. The
 * selected date lives in cDate; picking a day replaces it and reruns showAdapter, which filters
 * the stored diaries by that date and hides the list when none match. The add and item-click
 * handlers open WriteDiaryActivityFX with this activity as the EditDiaryInterface, so edit()
 * reloads the list and refreshes the calendar after a write.
 */
package com.gm.clear.ease.ui.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.ui.diary.calcore.bean.DateSTBean
import com.gm.clear.ease.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.gm.clear.ease.ui.diary.calcore.utils.CalendarSTUtil
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil

import kotlinx.android.synthetic.main.activity_diary_calendar_fx.*

/**
 * 日记日历页面
 */
class DiaryCalendarActivityFX : BaseFXActivity(), EditDiaryInterface {
    // Indexes 0, 1 and 2 are read as year, month and day; every use forces it non-null.
    var cDate: IntArray? = CalendarSTUtil.getCurrentDate()
    var diaryListAdapter: DiaryListFXAdapter? = null
    // Rebuilt on each showAdapter call; item clicks and the five-per-day check both read it.
    var realList: MutableList<WriteRecordFXBean>? = null

    private fun showAdapter() {
        // contentEquals needs every element to match, so a diary matches only if it was saved with
        // the same values in the same order as cDate.
        realList = DiaryFXUtils.getDiaryList().filter {
            it.time.contentEquals(cDate!!)
        }.toMutableList()
        realList?.apply {
            if (isEmpty().not()) {
                rcv_diary.visibility = View.VISIBLE
                diaryListAdapter?.setNewInstance(this)
                // Returning keeps the list visible; falling through hides it when nothing matched.
                return
            }
        }
        rcv_diary.visibility = View.GONE
    }

    override fun setLayoutId(): Int = R.layout.activity_diary_calendar_fx

    // Called back from the write screen; rereading storage keeps the list and calendar in step
    // with the saved change.
    override fun edit(status: String) {
        showAdapter()
        calendarView.refreshDay()
    }

    override fun initData() {
        tv_solar.text = cDate!![0].toString() + "年" + cDate!![1] + "月"
        // The calendar takes dot-separated strings, year.month for the month to show and
        // year.month.day for the selected day.
        calendarView.setInitDate(cDate!![0].toString() + "." + cDate!![1])
            .setSingleDate(cDate!![0].toString() + "." + cDate!![1] + "." + cDate!![2]).init()
        showAdapter()

        calendarView.setOnSingleChooseListener(object : OnSingleSTChooseListener {
            override fun onSingleChoose(view: View, date: DateSTBean) {
                cDate = date.solar
                showAdapter()
            }
        })

        // Paging only changes the title; cDate and the list keep the previous selection.
        calendarView.setOnPagerChangeListener { position, date ->
            Log.e("position", position.toString())
            tv_solar.text = date[0].toString() + "年" + date[1] + "月"
        }
    }

    override fun initView(data: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, rl_calendar_top)
        StatusBarFXUtil.darkMode(this, true)
        MmkvFXUtil.set("isFirst", true)
        MmkvFXUtil.set("isFirst4", true)

        iv_back.setOnClickListener {
            finish()
        }
        RxFXUtils.doubleClick(iv_left, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                calendarView.lastMonth()
            }
        })
        RxFXUtils.doubleClick(iv_right, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                calendarView.nextMonth()
            }
        })
        RxFXUtils.doubleClick(iv_add, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // Caps entries at five for the selected day; a null list counts as none.
                if (realList != null && realList!!.size >= 5) {
                    Toast.makeText(this@DiaryCalendarActivityFX, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                } else {
                    WriteDiaryActivityFX.actionStart(
                        this@DiaryCalendarActivityFX, WriteRecordFXBean(time = cDate),
                        this@DiaryCalendarActivityFX
                    )
                }
            }
        })

        val layoutManager = object :
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean { //禁止RecyclerView上下滑动
                return false
            }
        }
        rcv_diary.layoutManager = layoutManager
        diaryListAdapter = DiaryListFXAdapter()
        rcv_diary.adapter = diaryListAdapter

        // Opens the tapped entry by its position in realList, again with this activity receiving
        // the edit callback.
        diaryListAdapter?.setOnItemClickListener { _, _, position ->
            WriteDiaryActivityFX.actionStart(
                this,
                realList!![position],
                this
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
