/*
 * Empty defaults for the stop, start and destroy callbacks, so subclasses need only implement
 * release.
 */
package app.ui.lifecycle.observer.impl;

public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onStart() {

    }

}
