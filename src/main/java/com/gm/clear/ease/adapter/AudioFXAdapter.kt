/*
 * Binds each AudioBean to an item_audio row, showing its formatted size.
 */
package com.gm.clear.ease.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.data.bean.AudioBean
import com.cleaner.core.data.bean.formatSize
import com.gm.clear.ease.R

class AudioFXAdapter(context: Context) : BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_audio) {
    override fun convert(holder: BaseViewHolder, item: AudioBean) {
        val imgSelector = holder.getView<ImageView>(R.id.iv_select)
        holder.setText(R.id.tv_file_size, item.size.formatSize)
        // The select icon's selected state mirrors the bean's isSelected flag, so it redraws
        // whenever the list is rebound.
        imgSelector.isSelected = item.isSelected
    }
}
