/*
 * Runs a timed, simulated junk scan and then a simulated clean, each driven by an RxJava interval
 * stream that is observed on the main thread. initView shows a starting figure and starts the
 * scan. When the scan completes, the tv_stop label changes to "放心清理"; tapping it starts the clean,
 * which zeroes the size held by ACFX and opens FinishFXActivity. The tv_stop text acts as the
 * state of the screen, and both the click handler and onResume branch on it. mdDisposable holds
 * whichever stream started last, so onPause, onBackPressed and toFinish can stop it.
 */
package com.gm.clear.ease.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import com.gm.clear.ease.R
import com.gm.clear.ease.config.ACFX
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.SizeFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Pair
import kotlinx.android.synthetic.main.activity_clean_rubbish.*
import org.jetbrains.anko.internals.AnkoInternals

class ClearRubbishFXActivity : BaseFXActivity() {

    /**
     * Holds only the most recently started row animation; each tick of startClear replaces it.
     */
    var animator: ValueAnimator? = null
    /**
     * Shared by startTest and startClear, and each assignment replaces the previous subscription.
     * onResume reads isDisposed to decide whether to restart a sequence.
     */
    var mdDisposable: Disposable? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_clean_rubbish
    }

    override fun initData() {

    }

    /**
     * While true, onBackPressed returns early without disposing the stream or leaving the screen.
     */
    var isStartLoadGG: Boolean = false
    /**
     * Emits 0 to 5 one second apart, with the first tick at once. Rows slide out at 0, 1, 2, 3 and
     * 4 s, tick 5 does nothing, and completion follows that last tick at about 5 s. Each animation
     * moves its row from offset 0 to the full screen width over 1000 ms, so it ends as the next
     * one begins.
     */
    private fun startClear() {
        // Slide one cleaned row off screen per second
        mdDisposable = Observable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    if (t != null) {
                        if (t == 0L) {
                            animator =
                                ObjectAnimator.ofFloat(ll_hclj, "translationX", 0f, SizeFXUtils.getScreenWidth(this@ClearRubbishFXActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (t == 1L) {
                            animator =
                                ObjectAnimator.ofFloat(ll_xzcl, "translationX", 0f, SizeFXUtils.getScreenWidth(this@ClearRubbishFXActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (t == 2L) {
                            animator =
                                ObjectAnimator.ofFloat(ll_gglj, "translationX", 0f, SizeFXUtils.getScreenWidth(this@ClearRubbishFXActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (t == 3L) {
                            animator =
                                ObjectAnimator.ofFloat(ll_wyazb, "translationX", 0f, SizeFXUtils.getScreenWidth(this@ClearRubbishFXActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (t == 4L) {
                            animator =
                                ObjectAnimator.ofFloat(ll_qtlj, "translationX", 0f, SizeFXUtils.getScreenWidth(this@ClearRubbishFXActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                    }
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    // Zeroes the stored size before leaving, so later reads of the ACFX size see
                    // nothing left to clean.
                    ACFX.getInstance().setSize(0.0)
                    toFinish()
                }
            }).subscribe()
    }

    /**
     * Resets all five rows to their spinning state, so a restart from onResume runs the scan from
     * the start. The interval emits 0 to 9 every 800 ms, beginning after 800 ms. Odd ticks 1, 3, 5
     * and 7 complete rows one to four, and completion after tick 9 (about 8 s in) completes row
     * five.
     */
    private fun startTest() {
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        iv_progress_complate_4.visibility = View.GONE
        iv_progress_complate_5.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE
        progressbar_4.visibility = View.VISIBLE
        progressbar_5.visibility = View.VISIBLE

        mdDisposable = Observable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // The counter climbs from subbish_size through 3x, 6x and 8x to the full ACFX
                    // size. With a size of 50.0, subbish_size is 5.0 and the figure goes 5, 15,
                    // 30, 40, 50 MB. Each 1600 ms animation spans two 800 ms ticks.
                    if (t == 1L) {
                        iv_progress_complate_1.visibility = View.VISIBLE
                        progressbar_1.visibility = View.GONE
                        tv_rubbish_size.setDuration(1600)
                        tv_rubbish_size.animateNumber(subbish_size.toString(), (subbish_size * 3).toString())
                        tv_rubbish_size.setPostfixString("MB")
                    } else if (t == 3L) {
                        iv_progress_complate_2.visibility = View.VISIBLE
                        progressbar_2.visibility = View.GONE
                        tv_rubbish_size.setDuration(1600)
                        tv_rubbish_size.animateNumber((subbish_size * 3).toString(), (subbish_size * 6).toString())
                        tv_rubbish_size.setPostfixString("MB")
                    } else if (t == 5L) {
                        iv_progress_complate_3.visibility = View.VISIBLE
                        progressbar_3.visibility = View.GONE
                        tv_rubbish_size.setDuration(1600)
                        tv_rubbish_size.animateNumber((subbish_size * 6).toString(), (subbish_size * 8).toString())
                        tv_rubbish_size.setPostfixString("MB")
                    } else if (t == 7L) {
                        iv_progress_complate_4.visibility = View.VISIBLE
                        progressbar_4.visibility = View.GONE
                        tv_rubbish_size.setDuration(1600)
                        tv_rubbish_size.animateNumber((subbish_size * 8).toString(), ACFX.getInstance().size.toString())
                        tv_rubbish_size.setPostfixString("MB")
                    }
                }
            })
            .doOnComplete(object : Action {
                // Setting tv_stop to this label arms the clean in the click handler and stops
                // onResume from restarting the scan.
                override fun run() {
                    iv_progress_complate_5.visibility = View.VISIBLE
                    progressbar_5.visibility = View.GONE
                    tv_stop.text = "放心清理"
                    tv_scan_finish1.text = "扫描完成"
                    tv_scan_finish2.text = "扫描完成"
                }
            }).subscribe()

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, rl_waste)
        StatusBarFXUtil.darkMode(this, false)

        RxFXUtils.doubleClick(rl_waste, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxFXUtils.doubleClick(tv_stop, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // Only two labels act: "停止" leaves the screen and "放心清理" starts the clean. While
                // the label reads "清理中", further taps fall through both checks, so a second clean
                // cannot start.
                if (tv_stop.text.toString() == "停止") {
                    onBackPressed()
                } else {
                    if (tv_stop.text.toString() == "放心清理") {
                        tv_stop.text = "清理中"
                        tv_scan_finish1.text = "清理中"
                        tv_scan_finish2.text = "清理中"
                        startClear()
                    }
                }

            }

        })
        // Takes one tenth of the stored size and rounds it to two decimals through a Locale.US
        // string, so the decimal point parses back. For example, 123.456 / 10 gives 12.3456, which
        // formats to "12.35".
        subbish_size = String.format(Locale.US, "%.2f", ACFX.getInstance().size / 10).toDouble()
        tv_rubbish_size.setDuration(1600)
        // This first count-up plays while startTest waits 800 ms for its first tick.
        tv_rubbish_size.animateNumber("0.00", subbish_size.toString())
        tv_rubbish_size.setPostfixString("MB")

        startTest()

    }

    /**
     * Base figure for the scan counter. It is set once in initView and multiplied in startTest.
     */
    var subbish_size: Double = 0.0
    override fun onBackPressed() {
        if (isStartLoadGG == true) {
            return
        }
        // Stops the running stream so that no later tick updates views of a finished activity.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops whichever sequence is running, scan or clean; onResume starts it again.
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The label tells which sequence was cut short: the scan ("停止") or the clean ("清理中").
        if (mdDisposable?.isDisposed == true) {
            // A restarted sequence begins from its first tick, not from where it was paused.
            when (tv_stop.text.toString()) {
                "停止" -> startTest()
                "清理中" -> startClear()
            }
        }
    }

    private fun toFinish() {
        // Opens the finish screen with the extra from_statu set to 2, then stops the stream and
        // closes this screen.
        AnkoInternals.internalStartActivity(this@ClearRubbishFXActivity, FinishFXActivity::class.java, arrayOf(Pair("from_statu", 2)));
        mdDisposable?.dispose()
        finish()
    }
}
