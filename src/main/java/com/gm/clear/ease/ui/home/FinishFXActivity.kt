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
        var rlComTitle: RelativeLayout? = null
        rlComTitle = findViewById(R.id.rl_com_title)
        StatusBarFXUtil.setPaddingSmart(this, rlComTitle)
        StatusBarFXUtil.darkMode(this, false)
        // A missing "from_statu" extra defaults to 1, the optimisation title. Any value other than
        // 1, 2, 3 or 5, including 4, gets the battery-repair title.
        val statu = this.intent.getIntExtra("from_statu", 1)
        when (statu) {
            1 -> {
                val tvCommonTitle: TextView
                tvCommonTitle = findViewById(R.id.tv_common_title)
                tvCommonTitle.text = "手机优化完成"
            }

            2 -> {
                val tvCommonTitle: TextView
                tvCommonTitle = findViewById(R.id.tv_common_title)
                tvCommonTitle.text = "清理垃圾完成"
            }

            3 -> {
                val tvCommonTitle: TextView
                tvCommonTitle = findViewById(R.id.tv_common_title)
                tvCommonTitle.text = "手机加速完成"
            }

            5 -> {
                val tvCommonTitle: TextView
                tvCommonTitle = findViewById(R.id.tv_common_title)
                tvCommonTitle.text = "微信专清完成"
            }

            else -> {
                val tvCommonTitle: TextView
                tvCommonTitle = findViewById(R.id.tv_common_title)
                tvCommonTitle.text = "电池修复完成"
            }
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        var llSdql: LinearLayout? = null
        llSdql = findViewById(R.id.ll_sdql)
        RxFXUtils.doubleClick(llSdql, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                // The start call sits inside both callbacks. So it runs only after the permission
                // step hands back and then after the ad step completes.
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        startActivity<DeepFXClearActivity>()
                        // Only this entry closes the finish screen. The two VideoPhotoFXActivity
                        // entries leave it on the back stack, so back returns here.
                        finish()
                    }
                }
            }
        })
        var llDspzq: LinearLayout? = null
        llDspzq = findViewById(R.id.ll_dspzq)
        RxFXUtils.doubleClick(llDspzq, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        // The same activity serves both entries. Only the "file_type" extra tells
                        // them apart: 3 here and 2 for ll_tpzq.
                        startActivity<VideoPhotoFXActivity>("file_type" to 3)
                    }
                }
            }
        })
        var llTpzq: LinearLayout? = null
        llTpzq = findViewById<LinearLayout>(R.id.ll_tpzq)
        RxFXUtils.doubleClick(llTpzq, object : RxFXUtils.OnEvent {
            override fun onEventClick() {
                requestPermissions(*requiredPermissions()) {
                    this@FinishFXActivity.showAd() {
                        startActivity<VideoPhotoFXActivity>("file_type" to 2)
                    }
                }
            }
        })
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_finish_fx
    }
}
