/*
 * Fills each item_diary_sel row from a FeelFXBean, putting its name in the text view and its
 * iconId drawable in the image view.
 */
package com.gm.clear.ease.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R

class DiaryFeelFXAdapter : BaseQuickAdapter<FeelFXBean, BaseViewHolder>(R.layout.item_diary_sel) {
    override fun convert(holder: BaseViewHolder, item: FeelFXBean) {
        holder.setText(R.id.tv_feel, item.name)
        holder.setImageResource(R.id.iv_feel, item.iconId)
    }
}
