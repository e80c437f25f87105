/*
 * Shows the about screen: initView makes the back icon finish the activity, and initData pads the
 * top bar below the status bar, switches to dark status-bar mode, sets the title and shows the app
 * version.
 */
package com.gm.clear.ease.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.clear.ease.R
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.AppFXUtils
import com.gm.clear.ease.util.StatusBarFXUtil

class AboutFXUsActivity : BaseFXActivity() {
    override fun setLayoutId(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun initData() {
        StatusBarFXUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarFXUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // For example, a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppFXUtils.getAppVersionName()
    }
}
