package app.ui.lifecycle.observer.impl;

/**
 * Empty lifecycle hooks mean subclasses must implement only release() and override the rest as
 * needed.
 */
public abstract class ActivityHelperKt implements AudioFXBean {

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
