/*
 * A platform (android.app) fragment that relays its start, stop, view teardown and destroy events
 * to a single FragmentLifecycle. View teardown is mapped to release, which runs before onDestroy.
 */
package app.ui.lifecycle.observer.impl;

import android.app.Fragment;
import app.ui.lifecycle.observer.util.Logger;

// Forwards this fragment's lifecycle callbacks to the delegate.
public class ListenerFragment extends Fragment {
    /**
     * This must be set before onStart, because every callback dereferences it without a null
     * check.
     */
    public FragmentLifecycle delegate;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy: ");
        delegate.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delegate.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart: ");
        delegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    public void setDelegate(FragmentLifecycle delegate) {
        this.delegate = delegate;
    }
}
