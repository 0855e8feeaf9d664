/*
 * Wraps an Activity or an Intent into a one-entry Data map under a fixed key.
 */
package com.moengage.core.internal.notifier

import android.app.Activity
import android.content.Intent
import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.collection.buildDataMap

/**
 * The key "activity" is what readers of this map must look up.
 */
internal fun getActivityStateData(activity: Activity): Data {
    return buildDataMap { put("activity", activity) }
}

/**
 * The key "intent" is what readers of this map must look up.
 */
internal fun getOnNewIntentStateData(intent: Intent): Data {
    return buildDataMap { put("intent", intent) }
}
