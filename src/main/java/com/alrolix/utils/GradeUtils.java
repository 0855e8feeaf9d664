/*
 * Decides when to ask the user to rate the app and shows the prompt, keeping a call counter and a
 * next-allowed time in ConfigManager. The first two calls only count up. After that, the dialog
 * appears whenever the stored time has passed. Each button moves that time forward: rating or
 * declining adds 90 days and resets the counter, and asking later adds one day.
 */
package com.alrolix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

public class GradeUtils {
    private static long OPEN_HOUSE = 2;
    /**
     * The long literals keep the product out of int range: 90 days is 7,776,000,000 ms, more than
     * an int can hold.
     */
    private static long TIME_INTERVAL = 90L * 24L * 60L * 60L * 1000L;
    private static long TIME_INTERVAL_DAY = 1L * 24L * 60L * 60L * 1000L;

    public static void show(Context context) {
        if (context == null)
            return;
        int num = ConfigManager.getInstance().loadInt("grade_open_house_num");
        // Example: counts 0 and 1 are stored as 1 and 2, and those calls return; the third call
        // reads 2 and goes on.
        if (num < OPEN_HOUSE) {
            ConfigManager.getInstance().putInt("grade_open_house_num", ++num);
            return;
        }
        long showTime = ConfigManager.getInstance().loadLong("grade_show_time");
        if (showTime > System.currentTimeMillis())
            return;

        // Not cancelable, so only a button closes the dialog, and every button stores a new show
        // time.
        new AlertDialog.Builder(context)
                .setMessage("为了更好地提升我们的产品，邀请您对后花园APP的使用进行评分，您的宝贵反馈是我们进步的动力。")
                .setCancelable(false)
                .setPositiveButton("立即评价", (dialog, which) -> {
                    ConfigManager.getInstance().putInt("grade_open_house_num", 0);
                    ConfigManager.getInstance().putLong("grade_show_time", System.currentTimeMillis() + TIME_INTERVAL);
                    // If no app handles the market URI, startActivity throws and a toast is shown;
                    // the 90-day delay is already saved.
                    try {
                        Uri uri = Uri.parse(String.format("market://details?id=%s", "com.alrolix.house"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                        ToastUtil.show(R.string.tips_evaluate_Error);
                    }
                })
                .setNeutralButton("稍后提醒", (dialog, which) -> {
                    // The counter is not reset, so after one day the prompt returns without the
                    // two-call warm-up.
                    ConfigManager.getInstance().putLong("grade_show_time", System.currentTimeMillis() + TIME_INTERVAL_DAY);
                })
                .setNegativeButton("不，谢谢", (dialog, which) -> {
                    ConfigManager.getInstance().putInt("grade_open_house_num", 0);
                    ConfigManager.getInstance().putLong("grade_show_time", System.currentTimeMillis() + TIME_INTERVAL);
                })
                .show();
    }
}
