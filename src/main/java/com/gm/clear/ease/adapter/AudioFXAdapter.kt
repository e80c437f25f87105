package com.gm.clear.ease.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.data.bean.AudioBean
import com.cleaner.core.data.bean.formatSize

class AudioFXAdapter(context: Context) : BaseQuickAdapter<AudioBean, BaseViewHolder>(2131427433) {
    override fun convert(holder: BaseViewHolder, item: AudioBean) {
        val imgSelector = holder.getView<ImageView>(2131231071)
        holder.setText(2131231482, item.size.formatSize.toString())
        // Selection is set on every bind so a recycled row never keeps the previous item's
        // selected state.
        imgSelector.isSelected = item.isSelected
    }
}
