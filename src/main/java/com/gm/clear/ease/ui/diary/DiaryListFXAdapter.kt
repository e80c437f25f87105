/*
 * Binds one stored diary record to a list row: the day number, the month with its weekday, a
 * shortened title, and weather, mood and picture. Each of the last three falls back to a fixed
 * default when the record has none.
 */
package com.gm.clear.ease.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R
import com.gm.clear.ease.util.DateFXUtils

class DiaryListFXAdapter :
    BaseQuickAdapter<WriteRecordFXBean, BaseViewHolder>(R.layout.item_diary_list) {
    override fun convert(holder: BaseViewHolder, item: WriteRecordFXBean) {
        item.apply {
            holder.setText(R.id.tv_ri, time!![2].toString())
            holder.setText(R.id.tv_month, "/${time!![1]}月 ${DateFXUtils.getWeek(time!![0], time!![1], time!![2])}")

            // Titles over 12 characters are cut, so a 15-character title shows its first 12
            // followed by "...", while a title of exactly 12 is shown whole; the title must be
            // non-null here.
            if(title!!.length>12){
                holder.setText(R.id.tv_diary_title, title!!.substring(0,12) + "...")
            }else{
                holder.setText(R.id.tv_diary_title,title)
            }

            if(item.weatherBean!=null){
                holder.setImageResource(R.id.iv_weather,weatherBean!!.iconId)
                holder.setText(R.id.tv_weather,weatherBean!!.name)
            }else{
                holder.setImageResource(R.id.iv_weather,R.mipmap.icon_weather_15)
                holder.setText(R.id.tv_weather,"晴天")
            }

            if(item.feelBean!=null){
                holder.setImageResource(R.id.iv_feel,feelBean!!.iconId)
                holder.setText(R.id.tv_feel,feelBean!!.name)
            }else{
                holder.setImageResource(R.id.iv_feel,R.mipmap.icon_feel_1)
                holder.setText(R.id.tv_feel,"幸福")
            }

            if(item.imageBean!=null){
                holder.setImageResource(R.id.iv_image,imageBean!!.iconId)
            }else{
                holder.setImageResource(R.id.iv_image,R.mipmap.bg_day_1)
            }
        }
    }
}
