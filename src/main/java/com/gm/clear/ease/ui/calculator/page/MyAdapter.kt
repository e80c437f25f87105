/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter: the page count is the list size and
 * getItem(i) returns entry i, so i must lie from 0 to size minus 1.
 */
package com.gm.clear.ease.ui.calculator.page

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyAdapter(var mContext: Context, fm: FragmentManager, var fragments: List<Fragment>) :
    FragmentPagerAdapter(
        fm
    ) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }
}
