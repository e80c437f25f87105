/*
 * Lists install package files found by a background scan and lets the user pick up to ten of them
 * to delete. initView starts the scan with startScan, which loads the files on an io thread. When
 * the scan completes, the main thread hides the scanning layout, shows the content and calls
 * loadData to bind the list. Item taps toggle selection, and refreshCount keeps the counter and
 * the clear button in step. The clear button asks for confirmation before deleteAPKFile runs, and
 * a back press disposes the scan.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gm.clear.ease.R
import com.gm.clear.ease.adapter.InstallPkgFXAdapter
import com.gm.clear.ease.dialog.DeleteUserDialog
import com.gm.clear.ease.fileutils.FileFXBean
import com.gm.clear.ease.fileutils.FileFXManager
import com.gm.clear.ease.helper.confirmDelete
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.util.ToastFXUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * @Description: 安装包管理
 */
class InstallPkgActivityFX : BaseFXActivity() {


   private var mAdapter: InstallPkgFXAdapter?=null
   /**
    * Replaced by the scan result, then handed to the adapter in loadData.
    */
   private var files:MutableList<FileFXBean> = mutableListOf()
   /**
    * Kept so onBackPressed can dispose a scan that is still running.
    */
   private var mdDisposable: Disposable?=null


   override fun initData() {

    }


   override fun setLayoutId(): Int {return R.layout.activity_install_pkg }




    /**
     * Only items whose file deleteFile removed leave the list. Others stay visible. A null or
     * empty list does nothing and shows no dialog.
     */
    private  fun deleteAPKFile(data: List<FileFXBean>?) {
        if (data != null && data.isNotEmpty()) {
            data.forEach {
                if(FileFXManager.getInstance(this).deleteFile(it)){
                    mAdapter?.data?.remove(it)
                }
            }
            // The list is refreshed once after the whole batch rather than once for each removed
            // item.
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            // Shown whenever the list was non-empty, whatever each deleteFile call returned.
            DeleteUserDialog(this).show()
        }
    }


    private fun loadData(){
        mAdapter = InstallPkgFXAdapter(this)
        val rvFiles = this.findViewById<RecyclerView>(R.id.recycler_view)
        rvFiles.layoutManager = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.item_default_empty_layout)
        // files must already hold the scan result, which is why loadData is only called from the
        // scan's completion.
        mAdapter!!.setNewInstance(files)
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val getItem = adapter.data[position] as FileFXBean
               val filter = mAdapter?.data?.filter {  it.isSelected }
            // The selection is counted before the toggle. With 10 selected, tapping an unselected
            // item shows the toast and changes nothing. Tapping a selected item still deselects
            // it, leaving 9.
            if (filter != null) {
                if (filter.size >= 10&& !getItem.isSelected) {
                    ToastFXUtils.showShort("一次最多删除10个文件")
                    return@setOnItemClickListener
                }
            }
            getItem.isSelected = !getItem.isSelected
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // Sets the starting state of "0 selected" with clear disabled, since nothing is selected
        // yet.
        refreshCount()

    }
    private  fun refreshCount() {
        val filter = mAdapter?.data?.filter { it.isSelected }
        // Clear is enabled only when at least one item is selected. A null adapter falls into the
        // else branch.
        if (filter != null && filter.size > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${filter.size}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_main))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_text_disabled))
        }
    }


    private fun startScan() {
        // Emits no items and signals only completion, so doOnComplete is the only step that acts
        // on the result.
        mdDisposable = Flowable.create<Int>( { emitter ->
            files = FileFXManager.getInstance(this).loadFiles(1)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // doOnComplete runs after observeOn, so it touches views on the main thread.
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                loadData()
            }.subscribe()
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarFXUtil.darkMode(this, true)
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxFXUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // The selection is taken at click time, and this same list is what gets deleted
                // after confirmation.
                val filter = mAdapter?.data?.filter {it.isSelected }
                confirmDelete(this@InstallPkgActivityFX, filter?.size?:0){
                    deleteAPKFile(filter)
                }
            }
        })
        startScan()
    }

    override fun onBackPressed() {
        // Disposing before leaving stops the completion step from calling loadData on a closing
        // screen.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

}
