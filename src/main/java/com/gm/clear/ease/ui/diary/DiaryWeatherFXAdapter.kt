/*
 * Binds each weather option to one item row, showing its name and setting its icon directly from
 * the bean's resource id.
 */
package com.gm.clear.ease.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R

class DiaryWeatherFXAdapter :
    BaseQuickAdapter<WeatherFXBean, BaseViewHolder>(R.layout.item_diary_weather) {
    override fun convert(holder: BaseViewHolder, item: WeatherFXBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setImageResource(R.id.iv_weather,item.iconId)
    }
}
