/*
 * A month calendar built on ViewPager, where each page position stands for one month counted from
 * January 1900 and the adapter builds each page's grid of text cells on demand. bind fills one
 * page from the position's year and month, the selected date and today's date. pages keeps the
 * pages the pager currently holds, so refreshDay can rebind them after a tap. setInitDate and
 * setSingleDate are meant to be called before init, which installs the adapter and jumps to the
 * starting month.
 */
package com.gm.clear.ease.ui.diary.calcore

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.diary.calcore.bean.DateSTBean
import com.gm.clear.ease.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.gm.clear.ease.ui.diary.calcore.utils.CalendarSTUtil
import java.util.Calendar

/**
 * Month calendar paged by month (1900.1 to 2100.12): each page is a week header over six rows of
 * seven day cells, Sunday first. Tapping a day selects it and tells the single-choose listener;
 * paging tells the pager listener the page's position and {year, month}.
 */
class CalendarSTView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Only the year and month entries are used, by init; the default is today.
     */
    private var initDate: IntArray = CalendarSTUtil.getCurrentDate()
    /**
     * Null means no day is selected; bind compares it by content with a three-entry {year, month,
     * day} array.
     */
    private var singleDate: IntArray? = null
    private var singleListener: OnSingleSTChooseListener? = null
    /**
     * The pages the pager holds, keyed by position; instantiateItem adds them and destroyItem
     * removes them.
     */
    private val pages = SparseArray<LinearLayout>()

    /** "year.month" of the first page shown. */
    fun setInitDate(date: String): CalendarSTView {
        // A part that is not a whole number makes toInt throw NumberFormatException.
        initDate = parse(date)
        return this
    }

    /** "year.month.day" shown as selected. */
    fun setSingleDate(date: String): CalendarSTView {
        singleDate = parse(date)
        return this
    }

    fun init() {
        adapter = MonthAdapter()
        // For example, 2024.3 gives (2024 - 1900) * 12 + 3 - 1 = 1490.
        currentItem = (initDate[0] - START_YEAR) * 12 + initDate[1] - 1
    }

    /** Redraws the days of the pages in place. */
    fun refreshDay() {
        for (i in 0 until pages.size()) bind(pages.valueAt(i), pages.keyAt(i))
    }

    fun lastMonth() {
        // ViewPager keeps the item within the adapter's range, so paging before the first month or
        // after the last stays put.
        currentItem -= 1
    }

    fun nextMonth() {
        currentItem += 1
    }

    fun setOnSingleChooseListener(listener: OnSingleSTChooseListener) {
        singleListener = listener
    }

    fun setOnPagerChangeListener(listener: (position: Int, date: IntArray) -> Unit) {
        // Each call adds another listener; earlier ones stay registered.
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = listener(position, yearMonth(position))
        })
    }

    /**
     * "2024.3.5" becomes [2024, 3, 5]; spaces around the parts are trimmed.
     */
    private fun parse(date: String) = date.split(".").map { it.trim().toInt() }.toIntArray()

    /**
     * Reverses the position formula: 1490 gives 1900 + 124 = 2024 and month 1490 % 12 + 1 = 3.
     */
    private fun yearMonth(position: Int) = intArrayOf(START_YEAR + position / 12, position % 12 + 1)

    private fun bind(page: LinearLayout, position: Int) {
        val (year, month) = yearMonth(position)
        // clear() drops the current time's fields; Calendar months are 0-based, hence month - 1.
        val first = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // The number of blank cells before day 1: a month starting on a Wednesday (DAY_OF_WEEK 4)
        // gives 4 - 1 = 3, so cell 3 shows day 1.
        val offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = CalendarSTUtil.getCurrentDate()
        val main = ContextCompat.getColor(context, R.color.color_main)
        for (cell in 0 until 42) {
            // Row 0 of the page is the week header, so week rows start at child 1.
            val tv = (page.getChildAt(1 + cell / 7) as LinearLayout).getChildAt(cell % 7) as TextView
            val day = cell - offset + 1
            // Cells are rebound in place, so text, background and click handling left from an
            // earlier bind must be reset.
            if (day < 1 || day > days) {
                tv.text = ""
                tv.background = null
                tv.setOnClickListener(null)
                tv.isClickable = false
                continue
            }
            val date = intArrayOf(year, month, day)
            val selected = date.contentEquals(singleDate)
            tv.text = day.toString()
            // The selected day is white on the main colour; today, when not selected, is in the
            // main colour.
            tv.setTextColor(if (selected) Color.WHITE else if (date.contentEquals(today)) main else Color.DKGRAY)
            if (selected) tv.setBackgroundColor(main) else tv.background = null
            tv.setOnClickListener {
                singleDate = date
                // Rebinding every held page clears the old selection wherever it was shown.
                refreshDay()
                // The listener gets a copy, so changing it does not change the stored selection.
                singleListener?.onSingleChoose(it, DateSTBean(date.copyOf()))
            }
        }
    }

    private inner class MonthAdapter : PagerAdapter() {
        /**
         * 201 years of 12 months each give 2412 pages.
         */
        override fun getCount() = (END_YEAR - START_YEAR + 1) * 12

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // Seven rows: the week header and six week rows.
            for (r in 0..6) {
                val row = LinearLayout(context)
                for (c in 0 until 7) {
                    val tv = TextView(context).apply { gravity = Gravity.CENTER }
                    if (r == 0) {
                        tv.text = WEEK[c].toString()
                        tv.setTextColor(Color.GRAY)
                    }
                    // Zero width with weight 1 gives seven equal columns.
                    row.addView(tv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                }
                page.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            bind(page, position)
            pages.put(position, page)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            pages.remove(position)
        }
    }

    companion object {
        private const val START_YEAR = 1900
        private const val END_YEAR = 2100
        private const val WEEK = "日一二三四五六"
    }
}
