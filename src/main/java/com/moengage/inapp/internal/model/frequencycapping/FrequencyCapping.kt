package com.moengage.inapp.internal.model.frequencycapping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A data class that holds the [FrequencyCapping] details for In-App message.
 */
@Serializable
internal data class FrequencyCapping(
    @SerialName("ignore_global_delay") val ignoreGlobalDelay: Boolean,
    @SerialName("count") val maxCount: Long,
    @SerialName("delay") val minimumDelay: Long,
    @SerialName("ignore_fc") val ignoreGlobalFrequencyCapping: Boolean = false,
    @SerialName("ignore_fc_count") val ignoreFrequencyCappingCount: Boolean = false,
)
