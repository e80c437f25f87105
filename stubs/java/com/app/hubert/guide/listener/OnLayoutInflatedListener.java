// Part of the NewbieGuide stand-in (see com.app.hubert.guide.NewbieGuide): given a page's view
// once it is inflated, with the guide's controller.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
