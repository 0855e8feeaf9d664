/*
 * Shows toasts on the application context, and every overload ends in show(CharSequence, int).
 * Resource ids are read with getText, or with getString when the text is formatted with
 * String.format.
 */
package com.alrolix.baseutils.utils;

import android.widget.Toast;

import com.alrolix.baseutils.BaseApplication;

/**
 * Toast提示类
 */

public class ToastUtil {
    public static void show(int res) {
        show(BaseApplication.getInstance().getResources().getText(res), Toast.LENGTH_SHORT);
    }

    public static void show(int res, int time) {
        show(BaseApplication.getInstance().getResources().getText(res), time);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int time) {
        Toast.makeText(BaseApplication.getInstance(), text, time).show();
    }


    /**
     * Java chooses non-varargs overloads first, so show(res, n) with a single int treats n as a
     * duration, not a format argument.
     */
    public static void show(int res, Object... args) {
        show(String.format(BaseApplication.getInstance().getResources().getString(res), args), Toast.LENGTH_SHORT);
    }

    public static void show(String text, Object... args) {
        show(String.format(text, args), Toast.LENGTH_SHORT);
    }

    public static void show(int res, int time, Object... args) {
        show(String.format(BaseApplication.getInstance().getResources().getString(res), args), time);
    }

    public static void show(String text, int time, Object... args) {
        show(String.format(text, args), time);
    }
}
