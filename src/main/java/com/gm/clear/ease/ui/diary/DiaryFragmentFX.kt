/*
 * Shows the date captured when the fragment is built in three formats and offers two actions:
 * opening the diary calendar and starting a new entry for that date. initData fills the date
 * labels from cDate. initView pads the header for the status bar and wires both buttons through
 * RxFXUtils.doubleClick. New entries are capped by counting stored diaries whose date matches
 * cDate.
 */
package com.gm.clear.ease.ui.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXFragment
import com.gm.clear.ease.ui.diary.calcore.utils.CalendarSTUtil
import com.gm.clear.ease.util.DateFXUtils
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil

class DiaryFragmentFX : BaseFXFragment() {
    /**
     * Year, month and day at indexes 0, 1 and 2, read once when the instance is built; nothing
     * here updates it afterwards.
     */
    private var cDate: IntArray? = CalendarSTUtil.getCurrentDate()

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_date).text= "${cDate!![1]}.${cDate!![2]}/"
        requireView().findViewById<TextView>(R.id.tv_week).text= DateFXUtils.getWeek(cDate!![0],cDate!![1],cDate!![2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text="${cDate!![0]}年${cDate!![1]}月${cDate!![2]}日"
    }

    override fun initView() {
        StatusBarFXUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))

        RxFXUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_cal),object : RxFXUtils.OnEvent {
            override fun onEventClick() {
               startActivity(Intent(requireActivity(),DiaryCalendarActivityFX::class.java))
            }

        })
        RxFXUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_write_rj),object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // contentEquals compares array elements, so a record matches only when its year,
                // month and day all equal cDate.
                val list=DiaryFXUtils.getDiaryList().filter {
                    it.time.contentEquals(cDate)
                }
                // With four entries for the day a fifth may still be written; once five exist, the
                // toast blocks any more.
                if(list.size>=5){
                    Toast.makeText(requireContext(),"同一天内，最多可写5篇日记",Toast.LENGTH_SHORT).show()
                }else{
                    WriteDiaryActivityFX.actionStart(requireActivity(), WriteRecordFXBean(time = cDate))
                }
            }

        })

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_diary
    }
}
