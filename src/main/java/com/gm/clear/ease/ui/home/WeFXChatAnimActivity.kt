/*
 * Counts the WeChat clean size held in ACFX down to 0 over three seconds. When the counter ends,
 * it opens FinishFXActivity with from_statu 5 and closes itself. The back key is blocked
 * meanwhile.
 */
package com.gm.clear.ease.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.bumptech.glide.Glide
import com.gm.clear.ease.R
import com.gm.clear.ease.config.ACFX
import com.gm.clear.ease.ui.base.BaseFXActivity
import com.gm.clear.ease.util.StatusBarFXUtil
import com.gm.clear.ease.view.NumberAnimSTTextView

class WeFXChatAnimActivity : BaseFXActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_we_chat_anims
    }

    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {
        StatusBarFXUtil.setPaddingSmart(this, findViewById(R.id.rl_we_chat_clear))

        findViewById<NumberAnimSTTextView>(R.id.natv).duration = 3000
        findViewById<NumberAnimSTTextView>(R.id.natv).animateRange(
            ACFX.getInstance().weChatCleanSize.toString(),
            "0"
        )
        // The isFinishing check keeps a late end callback from opening the finish screen when this
        // screen is already closing.
        findViewById<NumberAnimSTTextView>(R.id.natv).setOnEndLisenter {
            if (!isFinishing) {
                // This replaces the activity's own intent property with the new Intent rather than
                // using a local variable.
                intent = Intent(this, FinishFXActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }
        }
    }

    // The back key is swallowed while the animation runs.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Back key events stop in dispatchKeyEvent, so this runs only when it is called directly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }
}
