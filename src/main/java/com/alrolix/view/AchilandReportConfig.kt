package com.alrolix.view

import android.preference.PreferenceManager
import com.alrolix.baseutils.BaseApplication

/**
 * Whether the unitary-plan map still shows the Achiland report tip: it shows until the user closes
 * it once (kept in the default preferences).
 */
object AchilandReportConfig {
    private const val KEY_TIPS_CLOSED = "achiland_report_tips_closed"

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())

    fun isShowTips(): Boolean = !preferences.getBoolean(KEY_TIPS_CLOSED, false)

    fun closeTips() = preferences.edit().putBoolean(KEY_TIPS_CLOSED, true).apply()
}
