/*
 * Holds one eagerly created, process-wide list of activities so screens can register themselves
 * and later finish one activity, the first activity of a given class, or every listed one. Lookups
 * by class and exitActivitys see only activities added through addActivity.
 */
package com.bralarex.vps;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivitysManager {
    private static ActivitysManager instance = new ActivitysManager();
    private List<Activity> activities = new ArrayList<Activity>();

    private ActivitysManager() {
    }

    public static ActivitysManager getInstance() {
        return instance;
    }

    public void addActivity(Activity mActivity) {
        activities.add(mActivity);
    }

    /**
     * 删除只有一层 Activity
     *
     * @param mActivity
     */

    public void finishActivity(Activity mActivity) {
        if (mActivity != null) {
            activities.remove(mActivity);
            mActivity.finish();
        }
    }

    /**
     * 删除多层 Activity
     *
     * @param cls
     */
    public void finishActivityclass(Class<?> cls) {
        if (activities != null) {
            for (Activity mActivity : activities) {
                if (mActivity.getClass().equals(cls)) {
                    // The break right after this removal stops the loop, so only the first match
                    // is finished and iteration never continues over the changed list.
                    activities.remove(mActivity);
                    finishActivity(mActivity);
                    break;
                }
            }
        }
    }

    /**
     * 退出应用时将所有已经存在的Activitys全部finish掉
     */
    public void exitActivitys() {
        for (Activity mActivity : activities) {
            if (null != mActivity) {
                mActivity.finish();
            }
        }
    }
}
