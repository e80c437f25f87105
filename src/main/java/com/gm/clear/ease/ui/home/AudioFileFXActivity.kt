/*
 * Scans for audio files on a background thread, then lists them in a four-column grid where the
 * user checks up to ten and deletes them. initView wires the back and clear buttons and calls
 * startScan. When the scan completes on the main thread, startScan swaps the scanning view for the
 * content and calls loadData, which builds the adapter over tots. Selection lives in each
 * AudioFXBean's isChecked flag inside the adapter's data, and refreshCount recounts it after every
 * toggle or deletion to set the label and the clear button.
 */
package com.gm.clear.ease.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.clear.ease.R
import com.gm.clear.ease.adapter.AudioFXAdapter
import com.gm.clear.ease.dialog.DeleteFinishDialog
import com.gm.clear.ease.ext.showDeleteConfirm
import com.gm.clear.ease.fileutils.AudioFXBean
import com.gm.clear.ease.fileutils.FileFXManager
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AudioFileFXActivity : BaseFXActivity() {
    /**
     * Holds the scan subscription so onBackPressed can cancel it.
     */
    private var mdDisposable: Disposable? = null
    private var mAdapter: AudioFXAdapter? = null
    /**
     * Replaced wholesale by the scan result; the adapter only receives it in loadData, after the
     * scan has finished.
     */
    var tots: MutableList<AudioFXBean> = mutableListOf()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarFXUtil.darkMode(this, true)

        RxFXUtils.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_waste),
            object : RxFXUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }
            })
        RxFXUtils.doubleClick(
            findViewById<TextView>(R.id.tv_clear),
            object : RxFXUtils.OnEvent {
                override fun onEventClick() {
                    // Snapshot of checked items taken at click time; before loadData runs,
                    // mAdapter is null, so the count is 0 and deleteAudio receives null.
                    val filter = mAdapter?.data?.filter { it.isChecked }
                    showDeleteConfirm(this@AudioFileFXActivity, filter?.size ?: 0) {
                        deleteAudio(filter)
                    }
                }
            })

        startScan()
    }

    override fun onBackPressed() {
        // Disposing stops the pending completion, so loadData never runs for an activity that is
        // leaving.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_music_clear
    }

    /**
     * 删除音频文件
     */
    fun deleteAudio(audios: List<AudioFXBean>?) {
        // A null or empty selection does nothing, not even the finish dialog.
        if (audios != null && audios.isNotEmpty()) {
            // filter built a separate list, so removing items from the adapter's data inside this
            // loop does not alter the list being iterated.
            audios.forEach { item ->
                if (FileFXManager.getInstance(this).deleteFile(item)) {
                    // Only items whose file deleteFile removed leave the adapter; the rest stay listed,
                    // checked as before.
                    mAdapter?.data?.remove(item)
                }
            }
            // A full refresh is used because several positions may have been removed.
            mAdapter?.notifyDataSetChanged()
            // Recounts over what remains: with 3 checked and 2 deleted, the label shows 1.
            refreshCount()
            // Shown after any non-empty selection, even if no file was actually deleted.
            DeleteFinishDialog(this).show()
        }
    }

    private fun loadData() {
        mAdapter = AudioFXAdapter(this)
        // GridLayoutManager is a LinearLayoutManager, so the four-column grid fits this declared
        // type.
        val layoutManager: LinearLayoutManager =
            GridLayoutManager(this, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter =
            mAdapter
        mAdapter!!.setEmptyView(R.layout.item_default_empty_layout)
        mAdapter!!.setNewInstance(tots)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AudioFXBean
            val filter = mAdapter?.data?.filter { it.isChecked }?.size
            // With 10 already checked, tapping an unchecked item only shows the toast; tapping a
            // checked item still unchecks it, so taps never push the count above 10.
            if (filter != null && filter >= 10 && !bean.isChecked) {
                ToastFXUtils.showShort("一次最多删除10个文件")
                return@setOnItemClickListener
            }
            bean.isChecked = !bean.isChecked
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // Sets the initial label to 0 and disables the clear button once the list appears.
        refreshCount()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCount() {
        val checkSize = mAdapter?.data?.filter { it.isChecked }?.size
        // A null adapter counts as 0 selected.
        if ((checkSize ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择" + checkSize + "个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(
                resources.getColor(
                    R.color.color_main
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(
                resources.getColor(
                    R.color.color_text_disabled
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun startScan() {
        val observable =
            Flowable.create({ emitter: FlowableEmitter<Int> ->
                tots = FileFXManager.getInstance(this).musics
                // No items are emitted, only completion, so the backpressure strategy never comes
                // into play.
                emitter.onComplete()
            }, BackpressureStrategy.ERROR)
        mdDisposable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility =
                    View.VISIBLE
                loadData()
            }
            .subscribe()
    }
}
