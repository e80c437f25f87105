/*
 * Keeps one shared, ordered list of live activities. Screens add themselves with appendActivity
 * and leave with removeActivity. finishAllActivity finishes every entry still in the list and then
 * empties it.
 */
package com.gm.clear.ease.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Tracks the app's live activities so that all of them can be finished at once. */
public class ActivityUtil {
    private static final ActivityUtil INSTANCE = new ActivityUtil();
    /**
     * Insertion order is kept, and appendActivity stops an activity from being listed twice.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public void appendActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // This loops over a copy, so a removeActivity call made while the loop runs cannot disturb
        // it; any activity that is already finishing is skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // The list is cleared even for skipped activities, so none of them are held afterwards.
        activities.clear();
    }
}
