// Part of the NewbieGuide stand-in (see com.app.hubert.guide.NewbieGuide): told when the guide
// shows and when it is removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
