/*
 * Binds each ImageFXBean to an item_diary_icon row by setting its iconId drawable on the icon
 * view.
 */
package com.gm.clear.ease.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R

class DiaryFXAdapter : BaseQuickAdapter<ImageFXBean, BaseViewHolder>(R.layout.item_diary_icon) {
    override fun convert(holder: BaseViewHolder, item: ImageFXBean) {
        holder.setImageResource(R.id.iv_icon, item.iconId)
    }
}
