/*
 * Runs a timed phone speed-up screen: a counter climbs from 0 to 100% while a four-step RxJava
 * timer runs. When the timer completes, it lowers the shared ACFX total by a random amount,
 * records the current time, opens FinishFXActivity and closes itself. Every exit path (back key,
 * rl_waste, tv_stop) goes through onBackPressed, which cancels the timer first. Pausing also
 * cancels the timer, and onResume starts a fresh run.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gm.clear.ease.R
import com.gm.clear.ease.config.ACFX
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.MmkvFXUtil
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.view.NumberAnimSTTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneFXSpeedActivity : BaseFXActivity() {

    /**
     * Amount taken off ACFX's total when a run completes; it is chosen once per screen in
     * initView.
     */
    private var speedup = 0
    private var isStartLoadGG = false
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_speed
    }

    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))

        StatusBarFXUtil.darkMode(this, false)

        RxFXUtils.doubleClick(findViewById(R.id.rl_waste), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxFXUtils.doubleClick(findViewById(R.id.tv_stop), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // nextInt(9) yields 0..8, so speedup is 3..11; with 5, a total of 40 becomes 35.
        speedup = Random.nextInt(9) + 3

        // The counter's four seconds line up with the timer below, so it reaches 100% about when
        // the run completes.
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).duration = 4000
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).animateRange("0", "100")
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    private fun startTest() {
        // Emits 0..3 at 1, 2, 3 and 4 seconds after subscribing, then completes; only completion
        // does work.
        mdDisposable = Observable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong: Long? -> }
            .doOnComplete {
                findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                ACFX.getInstance().total = (ACFX.getInstance().total - speedup)
                MmkvFXUtil.set("speed_time",System.currentTimeMillis())
                toFinish()
            }
            .subscribe()
    }

    override fun onBackPressed() {
        // Disposing before leaving stops doOnComplete from changing the total and opening the
        // finish screen after the user has left.
        if(!isStartLoadGG){
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen cancels the run; onResume starts it again.
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // A run cut short by onPause starts again; a completed one has already finished the screen.
        if (mdDisposable?.isDisposed == true) startTest()
    }

    private fun toFinish(){
        startActivity<FinishFXActivity>(Pair("from_statu",3))
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }
}
