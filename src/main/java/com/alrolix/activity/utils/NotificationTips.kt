/*
 * Shows a tip screen with two buttons that ask the user to enable notifications. Cancel just
 * closes the screen. Open sends the user to the system notification settings for this package and
 * then closes. The screen records the moment it is shown through NotificationUtils.
 */
package com.alrolix.activity.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.alrolix.baseutils.activity.BaseAactivity
import com.alrolix.baseutils.utils.NotificationUtils
import com.alrolix.house.R

/**
 * Asks the user to turn notifications on; "open" goes to the app's notification settings. Shown at
 * most once in ten days (NotificationUtils).
 */
class NotificationTips : BaseAactivity() {

    companion object {
        fun start(context: Context?) {
            // A null context is ignored, so callers can pass a context that may already be gone.
            context ?: return
            context.startActivity(Intent(context, NotificationTips::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_tips)
        // The time is recorded as soon as the screen is created, so the interval is counted from
        // when the tip appears, not from the user's answer.
        NotificationUtils.updateShowTipsTime()
        findViewById<View>(R.id.notificationTips_btn_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.notificationTips_btn_open).setOnClickListener {
            // EXTRA_APP_PACKAGE picks which app's notification page the settings screen opens.
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            )
            finish()
        }
    }
}
