/*
 * Callbacks a lifecycle listener receives, with release tied to view teardown.
 */
package app.ui.lifecycle.observer.impl;

public interface FragmentLifecycle {

    void release();

   void onDestroy();

   void onStop();

   void onStart();
}
