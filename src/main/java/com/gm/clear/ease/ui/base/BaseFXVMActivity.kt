package com.gm.clear.ease.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** BaseFXActivity with a view model from initVM() that startObserve() watches. */
abstract class BaseFXVMActivity<VM : ViewModel> : BaseFXActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initVM()
        startObserve()
    }
}
