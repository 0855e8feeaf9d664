/*
 * Holds the JSON key names for universal link click tracking requests; REQUEST_ID also names the
 * requestId field when UniversalLinkClickTrackMetaData is serialized.
 */
@file:SuppressLint("UnsafeOptInUsageError")

package com.moengage.campaigns.core.internal.model.ulink

import android.annotation.SuppressLint

internal const val UNIVERSAL_CLICK_TRACK_DATA = "tracking_data"

internal const val UNIVERSAL_CLICK_TRACK_TIME_STAMP_DATA = "timestamp"

internal const val UNIVERSAL_CLICK_TRACK_CAMPAIGN_INFO_DATA = "moeq"

internal const val UNIVERSAL_CLICK_TRACK_META_DATA = "meta_data"

internal const val REQUEST_ID = "request_id"

internal const val UNIVERSAL_CLICK_TRACK_DEBUG_DATA = "debug_meta"
