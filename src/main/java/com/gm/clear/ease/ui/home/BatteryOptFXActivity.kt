/*
 * Runs a four-second battery optimization screen. A percentage counts from 0 to 100 while an
 * RxJava timer runs, and when the timer completes the screen opens FinishFXActivity and closes.
 * The timer's Disposable in mdDisposable is shared by back handling, onPause and onResume, so
 * leaving the screen stops the timer and returning restarts it.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.view.View
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bttetry_opt.*
import org.jetbrains.anko.startActivity

class BatteryOptFXActivity : BaseFXActivity() {
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_bttetry_opt
    }

    override fun initData() {


    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, rl_waste)
        StatusBarFXUtil.darkMode(this, false)
        // Both the header area and the stop text leave through onBackPressed, so they get the same
        // isStartLoadGG check and the timer is disposed.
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
        // Four seconds matches the timer, whose last tick lands at about 4 s, so completion
        // follows the count reaching 100%. Only the timer restarts after a pause, and this
        // animation runs once.
        tv_battery.setDuration(4000)
        tv_battery.animateFromTo("0", "100")
        tv_battery.setPostfixString("%")
        startTest()
    }

    private fun startTest() {
        // Emits 4 ticks, one per second after a 1 s delay, then finishes
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { }
            .doOnComplete {
                tv_stop.setVisibility(View.GONE)
                toFinish()
            }
            .subscribe()
    }

    private fun toFinish() {
        startActivity<FinishFXActivity>("from_statu" to 4)
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }
    var isStartLoadGG:Boolean = false

    override fun onBackPressed() {
        // While isStartLoadGG is true, back is ignored and the timer keeps running; toFinish sets
        // it to false.
        if (isStartLoadGG){
            return
        }
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // onResume starts the timer again.
        mdDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // A run cut short by onPause starts again; a completed one has already finished the screen.
        if (mdDisposable?.isDisposed == true) startTest()
    }
}
