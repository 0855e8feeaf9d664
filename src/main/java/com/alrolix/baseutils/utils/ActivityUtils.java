package com.alrolix.baseutils.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities registered by a flow (e.g. sign-up steps) so that they can be finished together.
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
