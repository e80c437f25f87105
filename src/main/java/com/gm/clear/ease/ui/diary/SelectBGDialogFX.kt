/*
 * Shows a dialog with a three-column grid of six fixed background images, filled from imageList
 * through DiaryFXAdapter. Tapping a cell passes that image's ImageFXBean to the registered
 * OnSelectClickListence and then closes the dialog. The close icon dismisses the dialog without a
 * selection.
 */
package com.gm.clear.ease.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gm.clear.ease.R
import app.app.base.base.dialog.BaseDialog

/**
 * 选择背景弹窗
 */
class SelectBGDialogFX(private val activity: Activity):BaseDialog(activity) {

    private var adapter: DiaryFXAdapter? = null

    /**
     * Can stay null, in which case tapping an image only closes the dialog.
     */
    var lisenter: OnSelectClickListence? = null

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

   interface OnSelectClickListence {
       fun select(bean: ImageFXBean)

   }

    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        val rcv = findViewById<RecyclerView>(R.id.rcv_image)
        // Three columns, so the six images fill two rows.
        rcv.layoutManager = GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false)

        adapter = DiaryFXAdapter()
        findViewById<RecyclerView>(R.id.rcv_image).adapter = adapter

        adapter?.setNewInstance(imageList)
        // The position i indexes imageList directly because the adapter was given that same list.
        // select runs before dismiss, so the listener gets the bean while the dialog is still
        // showing.
        adapter?.setOnItemClickListener { _, _, i ->
            lisenter?.select(imageList[i])
            dismiss()
        }
    }

    private val imageList = arrayListOf<ImageFXBean>(
        ImageFXBean(R.drawable.image1),
        ImageFXBean(R.drawable.image2),
        ImageFXBean(R.drawable.image3),
        ImageFXBean(R.drawable.image4),
        ImageFXBean(R.drawable.image5),
        ImageFXBean(R.drawable.image6),
    )

    override fun setEnterAnim() = null

    override fun setExitAnim() = null

    override fun setWidthScale() = 0.8f

    override fun getContentViewId() = R.layout.dialog_select_image
}
