/*
 * Shows a completion screen whose title depends on the integer "from_statu" intent extra, and
 * offers three tiles leading to further cleaning screens. initView sets up the status bar, the
 * title, the back button and the tiles. Each tile is registered through RxFXUtils.doubleClick. Its
 * handler requests permissions, then calls showAd, and starts the next activity only inside the
 * showAd block.
 */
package com.gm.clear.ease.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.toolkit.core.base.ext.withPermissions as requestPermissions
import com.toolkit.core.base.ext.requiredPermissions
import app.helper.activity.common.ext.showAd
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.RxFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil
import org.jetbrains.anko.startActivity

/**
 * 处理完成界面
 */
class FinishFXActivity : BaseFXActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarFXUtil.darkMode(this, false)
        // A missing extra defaults to 1, which gives the optimization title. The value 4, or any
        // other value not listed, falls to the else branch and shows the battery repair title.
        when (this.intent.getIntExtra("from_statu", 1)) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾完成"
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速完成"
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"
            }

            else -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            }
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        RxFXUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // The spread passes the array from requiredPermissions as varargs. The trailing
                // block is the callback that leads on to showAd.
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        startActivity<DeepFXClearActivity>()
                        // Only the deep-clean tile finishes this screen after starting the next
                        // one. The two media tiles leave it on the back stack.
                        finish()
                    }
                }
            }
        })
        RxFXUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        // The "file_type" value, 3 here and 2 for the next tile, is the only
                        // difference between the two media tiles.
                        startActivity<VideoPhotoFXActivity>("file_type" to 3)
                    }
                }
            }
        })
        RxFXUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq), object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        startActivity<VideoPhotoFXActivity>("file_type" to 2)
                    }
                }
            }
        })
    }

    /**
     * Left empty because all setup happens in initView.
     */
    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_finish_fx
    }
}
