/* Stand-in for the AndroidUtilCode library (the served 1.30.7 needs AndroidX): only the members this app calls. */
package com.blankj.utilcode.util;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
