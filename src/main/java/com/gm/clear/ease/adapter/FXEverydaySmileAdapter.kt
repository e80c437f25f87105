package com.gm.clear.ease.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.ease.bean.SmileBean

class FXEverydaySmileAdapter(mcontext: Context) : BaseQuickAdapter<SmileBean, BaseViewHolder>(2131427529) {

    override fun convert(holder: BaseViewHolder, item: SmileBean) {
        // Numbering comes from the row position, so it starts at 1 and shifts when rows are added
        // or removed.
        holder.setText(2131231496, (holder.adapterPosition + 1).toString() + "、")
        holder.setText(2131231495, item.content)
    }
}
