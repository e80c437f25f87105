/*
 * Shows a dialog with a four-column grid of mood icons and labels, and passes the tapped mood to a
 * listener before closing. init sets the title and close button, then fills a RecyclerView through
 * DiaryFeelFXAdapter from feelList. The click position indexes back into feelList, so the list
 * given to the adapter and the one read on click must stay the same. It reuses the weather dialog
 * layout and relabels its title view.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.app.base.base.dialog.BaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gm.clear.ease.R

class AddFeelDialogFX(private val activity: Activity) : BaseDialog(activity) {
    private var adapter: DiaryFeelFXAdapter? = null
    /**
     * May stay null; a tap then only closes the dialog.
     */
    var lisenter: OnSelectClickListence? = null

    /**
     * Twelve entries whose order sets both the grid order and the position-to-mood mapping used on
     * click.
     */
    private val feelList = arrayListOf<FeelFXBean>(
        FeelFXBean(R.drawable.emoji_gz1, "开心"),
        FeelFXBean(R.drawable.emoji_gz2, "调皮"),
        FeelFXBean(R.drawable.emoji_gz3, "得意"),
        FeelFXBean(R.drawable.emoji_gz4, "幸福"),
        FeelFXBean(R.drawable.emoji_gz5, "恐惧"),
        FeelFXBean(R.drawable.emoji_gz6, "伤心"),
        FeelFXBean(R.drawable.emoji_gz7, "焦虑"),
        FeelFXBean(R.drawable.emoji_gz8, "生气"),
        FeelFXBean(R.drawable.emoji_gz9, "思考"),
        FeelFXBean(R.drawable.emoji_gz10, "失望"),
        FeelFXBean(R.drawable.emoji_gz11, "恶心"),
        FeelFXBean(R.drawable.emoji_gz12, "平静"),
    )

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        // The layout is shared with AddWeatherDialogFX, so the title view keeps its weather id and
        // only its text differs.
        var tvTitle = findViewById<TextView>(R.id.tv_weather)

        tvTitle.text = "添加心情"


        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // Four columns for twelve moods gives three rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryFeelFXAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        // Passes feelList itself, so the positions the adapter reports match indices in feelList.
        adapter?.setNewInstance(feelList)

        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener runs before dismiss, so the choice is delivered as the dialog
                // closes.
                if (lisenter != null) {
                    lisenter!!.select(feelList[position])
                }
                dismiss()
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_diary_weather
    }

    /**
     * Replaces any earlier listener, the same as assigning lisenter directly.
     */
    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        /**
         * Receives the same FeelFXBean instance held in feelList.
         */
        fun select(feel: FeelFXBean)
    }
}
