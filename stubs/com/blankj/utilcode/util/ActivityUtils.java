/* Stand-in for the AndroidUtilCode library (the served 1.30.7 needs AndroidX): only the members this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts clz from the most recent live activity, or from the app in a new task. */
    public static void startActivity(Class<? extends Activity> clz) {
        Context from = Utils.getApp();
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = Utils.ACTIVITIES.get(i);
            if (!a.isFinishing()) {
                from = a;
                break;
            }
        }
        Intent intent = new Intent(from, clz);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Finishes every activity above the most recent clz instance, and that one too if isIncludeSelf. */
    public static void finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        int target = -1;
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0 && target < 0; i--) {
            if (Utils.ACTIVITIES.get(i).getClass() == clz) {
                target = i;
            }
        }
        if (target < 0) {
            return;
        }
        // Copy first: finishing may destroy activities and edit the stack.
        Activity[] stack = Utils.ACTIVITIES.toArray(new Activity[0]);
        for (int i = stack.length - 1; i > target || (isIncludeSelf && i == target); i--) {
            stack[i].finish();
        }
    }
}
