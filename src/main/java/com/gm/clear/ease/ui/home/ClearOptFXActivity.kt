/*
 * Runs a six-second cleanup screen with three progress rows and a score that counts up from 1,
 * then opens FinishFXActivity and closes. initView picks the score, either a fresh draw or the one
 * stored within the last 10 minutes. startTest drives the rows from an RxJava timer whose ticks
 * call changeScore. Score and time are kept in MmkvFXUtil, and the timer's Disposable in
 * mdDisposable is shared by back handling, onPause and onResume.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.view.View
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_clear_opt.*
import org.jetbrains.anko.startActivity

class ClearOptFXActivity : BaseFXActivity() {
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_opt
    }

    override fun initData() {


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
                onBackPressed()
            }
        })

        // Reuse the stored score if the last optimization was within 10 minutes
        if (System.currentTimeMillis() - MmkvFXUtil.getLong("clear_opt_time") > 10 * 60 * 1000) {
            // A fresh draw gives 65 to 79, because nextInt(15) is 0..14. Setting isChangeScore to
            // false lets changeScore raise the score during the run, while reusing the stored
            // score sets it to true, which freezes the score.
            score = 65 + Random.nextInt(15)
            MmkvFXUtil.set("clear_opt_score", score)
            isChangeScore = false
        } else {
            score = MmkvFXUtil.getInt("clear_opt_score")
            isChangeScore = true
        }


        tv_opt_score.setDuration(1500)
        tv_opt_score.animateFromTo("1", score.toString())

        startTest()

    }

    private fun startTest() {
        // Every row is reset to its in-progress state first, because onResume calls this again
        // after a pause and rows marked done by the cut-short run would otherwise stay done.
        tv_progress_name_1.text = "优化中"
        tv_progress_name_2.text = "优化中"
        tv_progress_name_3.text = "优化中"
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE
        // Emits ticks 0..5, one per second after a 1 s delay
        mdDisposable = Flowable.intervalRange(0, 6, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Tick 1 arrives at about 2 s and tick 3 at about 4 s, both later than the 1500 ms
                // count-up set in initView; completion follows tick 5 at about 6 s.
                when (it) {
                    1L -> {
                        tv_progress_name_1.text = "优化完成"
                        iv_progress_complate_1.visibility = View.VISIBLE
                        progressbar_1.visibility = View.GONE
                        changeScore()
                    }
                    3L -> {
                        tv_progress_name_2.text = "优化完成"
                        iv_progress_complate_2.visibility = View.VISIBLE
                        progressbar_2.visibility = View.GONE
                        changeScore()
                    }
                }
            }
            .doOnComplete {
                tv_progress_name_3.text = "优化完成"
                iv_progress_complate_3.visibility = View.VISIBLE
                progressbar_3.visibility = View.GONE
                changeScore()
                // This is stored only on completion. A run cut short by back keeps the old time,
                // so the next visit draws a new score.
                MmkvFXUtil.set(
                    "clear_opt_time",
                    System.currentTimeMillis()
                )
                tv_stop.setVisibility(View.GONE)
                toFinish()
            }
            .subscribe()
    }

    /**
     * Each call adds 3 to 9 and saves the result, so a later visit within 10 minutes shows the
     * final value. For example, 70 plus 5, 4 and 8 over the three calls gives 87. A run restarted
     * after a pause adds its steps again on top.
     */
    private fun changeScore() {
        if (!isChangeScore) {
            score += (Random.nextInt(7) + 3)
            MmkvFXUtil.set("clear_opt_score", score)
            tv_opt_score.text = score.toString()
        }
    }

    /**
     * True when the score was reused from storage; changeScore then leaves it unchanged.
     */
    private var isChangeScore = false
    private var score = 0

    private fun toFinish() {
        startActivity<FinishFXActivity>("from_statu" to 1)
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }

    var isStartLoadGG: Boolean = false

    override fun onBackPressed() {
        if (isStartLoadGG) {
            return
        }
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // A run cut short by onPause starts again; a completed one has already finished the screen.
        if (mdDisposable?.isDisposed == true) startTest()
    }
}
