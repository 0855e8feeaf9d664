/*
 * Holds one universal link click with its campaign info, click time and metadata; the debug
 * metadata may be null.
 */
package com.moengage.campaigns.core.internal.model.ulink

internal data class UniversalLinkClickMeta(
    val id: Int = -1,
    val campaignInfo: String,
    val clickTimestamp: Long,
    val debugMeta: UniversalLinkClickDebugMetaData?,
    val metaData: UniversalLinkClickMetaData
)

internal const val DEBUG_META_RETRY_COUNT = "r_c"

internal const val DEBUG_META_RETRY_REASON = "r_r"
