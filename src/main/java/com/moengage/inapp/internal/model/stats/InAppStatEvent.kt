/*
 * Serializable stat event with the timestamp under key t and campaign ids under cids, defaulting
 * to empty.
 */
package com.moengage.inapp.internal.model.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppStatEvent(
    @SerialName("t") val timeStamp: String,
    @SerialName("cids") val campaignIds: List<String> = listOf()
)
