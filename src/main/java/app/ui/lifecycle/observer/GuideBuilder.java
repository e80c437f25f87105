/*
 * Static entry point: each call wraps the given androidx fragment in a new LifecycleManager.
 */
package app.ui.lifecycle.observer;

import androidx.fragment.app.Fragment;
import app.ui.lifecycle.observer.manager.LifecycleManager;

public class GuideBuilder {
    public static LifecycleManager create(Fragment fragment){
        return new LifecycleManager(fragment);
    }
}
