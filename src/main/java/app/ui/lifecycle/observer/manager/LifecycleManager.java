package app.ui.lifecycle.observer.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.hubert.guide.lifecycle.V4ListenerFragment;

import app.ui.lifecycle.observer.impl.FragmentLifecycle;

/**
 * Tells a listener of the given fragment's lifecycle through a headless V4ListenerFragment added
 * as its child, so the listener is released when the fragment's view goes.
 */
public class LifecycleManager {
    private static final String TAG = "listener_fragment";
    private final Fragment fragment;

    public LifecycleManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The listener is set before the child fragment is added, so every callback finds it.
     */
    public void observe(FragmentLifecycle listener) {
        FragmentManager fm = fragment.getChildFragmentManager();
        V4ListenerFragment listenerFragment = (V4ListenerFragment) fm.findFragmentByTag(TAG);
        if (listenerFragment == null) {
            listenerFragment = new V4ListenerFragment();
            listenerFragment.setListener(listener);
            fm.beginTransaction().add(listenerFragment, TAG).commitAllowingStateLoss();
        } else {
            listenerFragment.setListener(listener);
        }
    }
}
