/*
 * Binds FileBean items to item_video_photo rows, showing size, selection state and a
 * centre-cropped Glide thumbnail loaded from the file path. The bean's type picks the fallback
 * image: type 1 uses the video default and type 2 uses the photo default.
 */
package com.gm.clear.ease.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.data.bean.FileBean
import com.cleaner.core.data.bean.formatSize
import com.gm.clear.ease.R

class VideoPhotoFXAdapter(context: Context) : BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.item_video_photo) {

    override fun convert(holder: BaseViewHolder, item: FileBean) {
        val imgSelector = holder.getView<ImageView>(R.id.iv_select)
        val ivIcon = holder.getView<ImageView>(R.id.iv_file_icon)
        holder.setText(R.id.tv_file_size, item.size.formatSize)
        imgSelector.isSelected = item.isSelected
        // Glide shows the fallback image while loading and again if loading fails. Any other type
        // leaves the icon view untouched, so a recycled row keeps whatever image it had before.
        when (item.type) {
            1 -> {
                Glide.with(this@VideoPhotoFXAdapter.context)
                    .load(item.path)
                    .placeholder(R.mipmap.icon_video_default)
                    .error(R.mipmap.icon_video_default)
                    .centerCrop()
                    .into(ivIcon)
            }

            2 -> Glide.with(this@VideoPhotoFXAdapter.context)
                .load(item.path)
                .placeholder(R.mipmap.icon_photo_default)
                .error(R.mipmap.icon_photo_default)
                .centerCrop()
                .into(ivIcon)

            else -> {}
        }
    }
}
