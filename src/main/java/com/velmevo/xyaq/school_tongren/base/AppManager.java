/*
 * One shared registry: the base screens add themselves in onCreate and remove themselves in
 * onDestroy, and the kill methods call finish on the registered activities.
 */
package com.velmevo.xyaq.school_tongren.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (BaseActivity and BaseFragmentActivity add and remove themselves).
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void killActivity(Class<?> cls) {
        // Loops over a copy, so a removal during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // Only an exact class match counts; subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void killAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /** Closes every screen, which ends the app. */
    public void AppExit(Context context) {
        killAllActivity();
    }
}
