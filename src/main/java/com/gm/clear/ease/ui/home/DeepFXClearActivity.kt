/*
 * Shows how full internal storage is, as a used percentage and used/total GB, then runs a timed
 * scan that marks three rows done one after another. The scan runs on an io thread and its steps
 * arrive on the main thread, where each value updates one row. The three rows stay disabled with
 * no click handlers until the scan completes; only then are they enabled and wired to their
 * screens. The scan's subscription is kept in mdDisposable so leaving the screen can cancel it
 * before it touches the views again.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.view.NumberAnimSTTextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import org.jetbrains.anko.startActivity

class DeepFXClearActivity : BaseFXActivity() {

    /**
     * Null until startTest runs; onBackPressed disposes it so the doOnNext and doOnComplete
     * callbacks stop updating views once the user leaves.
     */
    var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int = R.layout.activity_deep_clear


    override fun initData() {
    }

    /**
     * Called only from doOnComplete, so the rows get their handlers only after the scan finishes,
     * once per completed scan.
     */
    private fun setClickLisner() {
        //安装包
        RxFXUtils.doubleClick(findViewById(R.id.ll_azb), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                startActivity<InstallPkgActivityFX>()
            }
        })
        //手机图片
        RxFXUtils.doubleClick(findViewById(R.id.ll_sptp), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                startActivity<VideoPhotoFXActivity>("file_type" to 1)
            }
        })
        //音频文件
        RxFXUtils.doubleClick(findViewById(R.id.ll_ypwj), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                startActivity<AudioFileFXActivity>()
            }
        })
    }

    private fun startTest() {

        // Emits 0, 1, 2, 3 with pauses of 1000, 1000, 1000 and 50 ms, about 3.05 s in all; the
        // sleeps run on Schedulers.io() so they never block the UI thread.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> {
            it.onNext(0)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            it.onNext(1)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            it.onNext(2)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            it.onNext(3)
            try {
                Thread.sleep(50)
            } catch (e: Exception) {
            }
            it.onComplete()
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Int> {
                    // Value n marks row n done: status text set, done icon shown, progress bar and
                    // arrow hidden. Value 0 matches no branch, so row 1 changes about one second
                    // after the start.
                    override fun accept(integer: Int?) {
                        if (null == integer) {
                        } else if (integer == 1) {
                            findViewById<TextView>(R.id.tv_progress_name_1).setText("扫描完成")
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_1).visibility = View.GONE
                        } else if (integer == 2) {
                            findViewById<TextView>(R.id.tv_progress_name_2).setText("扫描完成")
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_2).visibility = View.GONE

                        } else if (integer == 3) {
                            findViewById<TextView>(R.id.tv_progress_name_3).setText("扫描完成")
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_3).visibility = View.GONE
                        }
                    }
                })
                .doOnComplete(object : Action {
                    // Runs after the last 50 ms pause. It swaps every row's done icon back to the
                    // arrow, enables all three rows and only then attaches their click handlers.
                    override fun run() {
                        findViewById<TextView>(R.id.tv_scan_state).setText("扫描完成")
                        findViewById<TextView>(R.id.tv_stop).visibility = View.GONE

                        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE

                        findViewById<ImageView>(R.id.iv_next_1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_next_2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_next_3).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true
                        setClickLisner()
                    }

                })
                .subscribe()
    }

    /**
     * 返回内部存储器剩余的大小
     */
    fun getAvailableInternalMemorySize(): Long {
        // Free bytes are blockSize times availableBlocks. Both are widened to Long before
        // multiplying because the product can exceed Int: 4096 × 2,000,000 = 8,192,000,000.
        val file = Environment.getDataDirectory()
        val statFs = StatFs(file.path)
        val blockSize = statFs.blockSize.toLong()
        val blockCounts = statFs.availableBlocks.toLong()
        return blockSize * blockCounts
    }

    /**
     * 返回ROM总容量
     */
    fun getTotalInternalMemorySize(): Long {
        // Same computation over all blocks, giving total capacity rather than free space.
        val file = Environment.getDataDirectory()
        val statFs = StatFs(file.path)
        val blockSize = statFs.blockSize.toLong()
        val blockCounts = statFs.blockCount.toLong()
        return blockSize * blockCounts
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarFXUtil.darkMode(this, false)

        // The header and the stop text both go through onBackPressed, so either one also disposes
        // a running scan.
        RxFXUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxFXUtils.doubleClick(findViewById(R.id.tv_stop), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // Kept disabled until doOnComplete enables them.
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false

        val allMemory: Float = 1.0f * getTotalInternalMemorySize()
        val yesGbMemory = 1024f * 1024f * 1024f
        val yiyongMemory: Float = 1.0f * (getTotalInternalMemorySize() - getAvailableInternalMemorySize())

        // Used share as a truncated percent: with 64 GB total and 16 GB free, 48/64 = 0.75 gives
        // "75". If total were 0, the float division gives NaN, which toInt turns into 0.
        findViewById<NumberAnimSTTextView>(R.id.tv_opt_score).text = (((1.0f * (getTotalInternalMemorySize() - getAvailableInternalMemorySize()) / getTotalInternalMemorySize()) * 1.0f) * 100).toInt().toString()
        // GB here means 1024³ bytes; "#.0" keeps one decimal and drops a leading zero, so 48 GB of
        // 64 shows "48.0GB/64.0GB" and half a GB shows ".5GB".
        findViewById<TextView>(R.id.tv_av_tot_memory).text = "已用/共：" + DecimalFormat("#.0").format(yiyongMemory.div(yesGbMemory)) + "GB" + "/" + DecimalFormat("#.0").format(allMemory.div(yesGbMemory)) + "GB"

        // Started last, after the rows are disabled, so they cannot be tapped mid-scan.
        startTest()
    }

    override fun onBackPressed() {
        // Disposes before finishing so no queued scan step reaches the views afterwards.
        mdDisposable?.dispose()
        super.onBackPressed()
    }
}
