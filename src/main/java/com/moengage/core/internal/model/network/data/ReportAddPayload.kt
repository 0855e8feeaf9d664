/*
 * Defines a kotlinx-serializable request body holding a view count, view details, sync metadata,
 * optional identifiers and device JSON, and query parameters.
 */
package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.data.BatchIdentifiers
import com.moengage.core.internal.model.data.ReportSyncMeta
import com.moengage.core.internal.model.data.ViewInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only queryParams gets a custom JSON key, query_params; the other keys use the property names,
 * and identifiers and device default to null.
 */
@Serializable
internal data class ReportAddPayload(
    val viewsCount: Int,
    val viewsInfo: List<ViewInfo>,
    val meta: ReportSyncMeta,
    val identifiers: BatchIdentifiers? = null,
    val device: JsonObject? = null,
    @SerialName("query_params") val queryParams: JsonObject
)
