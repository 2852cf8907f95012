// Stands in for com.vinsen.org.mylibrary.manager.ActivityManager (vinsen "mylibrary", not served):
// the stack of open activities the app's base activity keeps (add/remove), with top, kill, killAll.
package com.vinsen.org.mylibrary.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static final ActivityManager MANAGER = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getManager() {
        return MANAGER;
    }

    public void add(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The activity added last and not yet removed, or null. */
    public Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void kill(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void killAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            kill(activity);
        }
    }
}
