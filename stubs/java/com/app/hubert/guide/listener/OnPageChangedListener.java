// Part of the NewbieGuide stand-in (see com.app.hubert.guide.NewbieGuide): told the index of each
// page as it shows.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int position);
}
