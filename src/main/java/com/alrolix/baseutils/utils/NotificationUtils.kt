/*
 * Decides whether to prompt the user about disabled notifications, at most once per interval.
 * isShowTips checks the system setting and the stored time, and updateShowTipsTime must be called
 * after the prompt is shown to restart the interval.
 */
package com.alrolix.baseutils.utils

import androidx.core.app.NotificationManagerCompat
import com.alrolix.baseutils.BaseApplication

object NotificationUtils {

    const val TAG = "lastShowNotificationTipsTime"
    /**
     * 864,000,000 ms, which still fits in Int arithmetic before widening to Long.
     */
    private const val TIPS_INTERVAL: Long = 1000 * 60 * 60 * 24 * 10 //10天

    fun isShowTips(): Boolean {
        val context = BaseApplication.instance
        // With notifications enabled there is never a prompt, whatever time is stored.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }
        val lastShowTime = ConfigManager.getInstance().loadLong(TAG)
        return System.currentTimeMillis() - lastShowTime > TIPS_INTERVAL
    }

    fun updateShowTipsTime() {
        ConfigManager.getInstance().putLong(TAG, System.currentTimeMillis())
    }
}
