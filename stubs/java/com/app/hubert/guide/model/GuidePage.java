// Part of the NewbieGuide stand-in (see com.app.hubert.guide.NewbieGuide): one page of the guide,
// a layout whose given views lead to the next page.
package com.app.hubert.guide.model;

import androidx.annotation.LayoutRes;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public class GuidePage {
    public int layoutResId;
    public int[] clickToDismissIds = new int[0];
    public boolean everywhereCancelable = true;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(@LayoutRes int resId, int... ids) {
        layoutResId = resId;
        clickToDismissIds = ids;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }
}
