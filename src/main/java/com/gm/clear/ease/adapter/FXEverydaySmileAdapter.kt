/*
 * Shows SmileBean entries as a numbered list, one item_everyday_smile row per bean.
 */
package com.gm.clear.ease.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.R
import com.gm.clear.ease.bean.SmileBean

class FXEverydaySmileAdapter(mcontext: Context) : BaseQuickAdapter<SmileBean, BaseViewHolder>(R.layout.item_everyday_smile) {

    override fun convert(holder: BaseViewHolder, item: SmileBean) {
        // Adapter positions start at zero, so the first row reads 1、 and the second reads 2、.
        holder.setText(R.id.tv_smile_num, (holder.adapterPosition + 1).toString() + "、")
        holder.setText(R.id.tv_smile_content, item.content)
    }
}
