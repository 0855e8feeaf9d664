package com.alrolix.baseutils.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions, from the system display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** dp to px, rounded. */
    public static int getPxByDp(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getPxByDp(int dp) {
        return getPxByDp((float) dp);
    }

    /** Callers pass a size in dp and use the result as px (e.g. dp14 = getDpByPx(14)). */
    public static int getDpByPx(int dp) {
        return getPxByDp((float) dp);
    }

    /** px to sp, for TextView.setTextSize. */
    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int sp2px(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }
}
