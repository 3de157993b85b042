/*
 * Keeps one process-wide list of Activity objects through an eagerly created singleton. Each
 * activity is registered with addActivity and can later be finished by itself, as the first one of
 * a given class, or together with all the others. The list has no locking. exitActivitys finishes
 * every entry but leaves it in the list.
 */
package com.bralarex.vps.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理一个程序的所有activty
 */

public class ActivitysManager {
    private static ActivitysManager instance = new ActivitysManager();

    public static ActivitysManager getInstance() {
        return instance;
    }

    private ActivitysManager() {
        activities = new ArrayList<>();
    }

    private List<Activity> activities;

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches the exact runtime class, not subclasses, and finishes only the first match. The
     * return right after the list is changed stops the iterator from continuing over a modified
     * list, which would throw ConcurrentModificationException.
     */
    public void finishActivityclass(Class<?> cls) {
        if (activities != null) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(cls)) {
                    activities.remove(activity);
                    // finishActivity removes the activity again, which has no effect a second
                    // time, and then calls finish.
                    finishActivity(activity);
                    return;
                }
            }
        }
    }

    public void exitActivitys() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
