package com.gm.clear.ease.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.data.bean.FileBean
import com.cleaner.core.data.bean.formatSize

class VideoPhotoFXAdapter(context: Context) : BaseQuickAdapter<FileBean, BaseViewHolder>(2131427435) {

    override fun convert(holder: BaseViewHolder, item: FileBean) {
        val imgSelector = holder.getView<ImageView>(2131231071)
        val ivIcon = holder.getView<ImageView>(2131231041)
        holder.setText(2131231482, item.size.formatSize.toString())
        imgSelector.isSelected = item.isSelected
        // Types 1 and 2 get different fallback images; any other type loads nothing into ivIcon.
        when (item.type) {
            1 -> {
                // Placeholder and error use the same drawable, so a missing or unreadable file
                // still shows an image.
                Glide.with(this@VideoPhotoFXAdapter.context)
                    .load(item.path)
                    .placeholder(2131493016)
                    .error(2131493016)
                    .centerCrop()
                    .into(ivIcon)
            }

            2 -> Glide.with(this@VideoPhotoFXAdapter.context)
                .load(item.path)
                .placeholder(2131493017)
                .error(2131493017)
                .centerCrop()
                .into(ivIcon)

            else -> {}
        }
    }
}
