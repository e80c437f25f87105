/*
 * Inflates the layout without attaching it and runs initView then initData from onViewCreated,
 * once requireView() returns the view. Both run again each time the view is recreated.
 */
package com.gm.clear.ease.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Fragment that inflates setLayoutResId() and runs initView and initData once the view exists. */
abstract class BaseFXFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
