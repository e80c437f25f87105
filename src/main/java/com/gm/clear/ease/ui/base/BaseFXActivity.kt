/*
 * Fixes the setup order: the layout is set before initView, so views can be found there, and
 * initData runs last.
 */
package com.gm.clear.ease.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Activity that shows setLayoutId(), then runs initView and initData. */
abstract class BaseFXActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
