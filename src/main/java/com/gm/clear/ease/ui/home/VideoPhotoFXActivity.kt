/*
 * Lists the device's videos, photos or both for selection and deletion. initView reads file_type,
 * sets the title and starts startScan. startScan fills tots on an io thread and, when done, swaps
 * the scanning layout for the content and calls loadData on the main thread. loadData builds a
 * four-column grid whose taps toggle selection, capped at ten. The clear button asks for
 * confirmation and then passes the selected items to deleteVideoPhoto. refreshCount keeps the
 * count label and clear button in step with the selection after every change.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gm.clear.ease.R
import com.gm.clear.ease.adapter.VideoPhotoFXAdapter
import com.gm.clear.ease.dialog.DeleteCompleteDialog
import com.gm.clear.ease.ext.DeleteDialogHelper
import com.gm.clear.ease.fileutils.FileFXManager
import com.gm.clear.ease.fileutils.VideoFXPhoto
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoPhotoFXActivity : BaseFXActivity() {
    /**
     * Filled by startScan off the main thread and given to the adapter by loadData only after the
     * scan completes.
     */
    private var tots = mutableListOf<VideoFXPhoto>()
    /**
     * 1 lists videos then photos, 2 photos only, 3 videos only; any other value leaves tots empty
     * and the title unset.
     */
    private var file_type: Int? = null
    /**
     * Kept so onBackPressed can dispose the scan.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Stays null until the scan completes, so every use goes through ?. and does nothing before
     * then.
     */
    private var mAdapter: VideoPhotoFXAdapter? = null


    /**
     * A null or empty list returns without showing a dialog. Items whose file deletion fails stay
     * in the grid and stay selected. The completion dialog shows even if no deletion succeeded.
     */
    private fun deleteVideoPhoto(list: List<VideoFXPhoto>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        for (videoPhotoFXModel in list) {
            if (FileFXManager.getInstance(this@VideoPhotoFXActivity).deleteFile(videoPhotoFXModel)) {
                mAdapter?.data?.remove(videoPhotoFXModel)
            }
        }
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteCompleteDialog(this@VideoPhotoFXActivity).show()
    }


    private fun loadData() {
        mAdapter = VideoPhotoFXAdapter(this)

        val gridLayoutManager = GridLayoutManager(this, 4).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter?.apply {
            // empty-state layout
            setEmptyView(R.layout.item_default_empty_layout)
            // tots is already filled here, because loadData only runs from doOnComplete.
            setNewInstance(tots)
            setOnItemClickListener { adapter, view, position ->
                val videoPhotoFXModel = adapter.data[position] as VideoFXPhoto
                // Counts the selection before this tap. With 10 selected, tapping an unselected
                // item only shows the limit toast, while tapping a selected one still deselects
                // it.
                val count = mAdapter?.data?.filter { it.isSelected() }?.size
                if (count != null && count >= 10 && videoPhotoFXModel.isSelected().not()) {
                    ToastFXUtils.showShort("一次最多删除10个文件")
                    return@setOnItemClickListener
                }
                videoPhotoFXModel.setSelected(videoPhotoFXModel.isSelected().not())
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }
        // Sets the label and button state once for the initial, all-unselected list.
        refreshCount()
    }


    /**
     * A null adapter is treated like zero selected: the label reads 0 and the clear button is
     * disabled and greyed.
     */
    private fun refreshCount() {
        val count = mAdapter?.data?.filter { it.isSelected() }?.size
        if (count != null && count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_main))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_text_disabled))
        }
    }

    private fun startScan() {
        // Emits no items; only completion matters, and it fires after tots holds the scan results.
        mdDisposable = Flowable.create<Int>(
                { emitter ->
                    when (file_type) {
                        1 -> {
                            val videoList = FileFXManager.getInstance(this@VideoPhotoFXActivity).videos
                            val imageList = FileFXManager.getInstance(this@VideoPhotoFXActivity).photos

                            tots.addAll(videoList)
                            tots.addAll(imageList)
                        }
                        2 -> {
                            val imageList = FileFXManager.getInstance(this@VideoPhotoFXActivity).photos
                            tots.addAll(imageList)
                        }
                        3 -> {
                            val videoList = FileFXManager.getInstance(this@VideoPhotoFXActivity).videos
                            tots.addAll(videoList)
                        }
                    }

                    emitter.onComplete()
                }, BackpressureStrategy.ERROR
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Runs on the main thread because of observeOn, so the views and the adapter
                    // can be touched here.
                    findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    loadData()
                }
                .subscribe()

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_video_photo
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarFXUtil.darkMode(this, true)
        // Defaults to 1 when the extra is absent.
        file_type = intent?.getIntExtra("file_type", 1)
        when (file_type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "图片专清"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "短视频专清"
            }
        }
        // The header area acts as a back button.
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxFXUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // Takes the selection when the button is clicked and passes that list to the
                // dialog callback.
                val mSelectData = mAdapter?.data?.filter { it.isSelected() }
                DeleteDialogHelper.showDeleteDialog(this@VideoPhotoFXActivity, mSelectData?.size
                        ?: 0) {
                    deleteVideoPhoto(mSelectData)
                }
            }
        })

        startScan()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // Disposing before leaving keeps doOnComplete from calling loadData on a finishing
        // activity.
        mdDisposable?.dispose()
        super.onBackPressed()
    }
}
