/*
 * Passes a host fragment's start, stop, view-destroy and destroy callbacks to a FragmentLifecycle
 * listener, each after the superclass call, with onDestroyView mapped to release. setListener must
 * run before these callbacks, since each one uses the listener directly.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.ui.lifecycle.observer.impl.FragmentLifecycle;
import app.ui.lifecycle.observer.util.Logger;

public class V4ListenerFragment extends Fragment {

    public FragmentLifecycle listener;

    public void setListener(FragmentLifecycle listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy: ");
        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }
}
