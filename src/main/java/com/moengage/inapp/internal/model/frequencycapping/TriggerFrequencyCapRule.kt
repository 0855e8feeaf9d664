/*
 * Holds one trigger-level frequency cap rule, read from the JSON keys "max", "unit" and "period"
 * and exposed through the overrides BaseFrequencyCapRule declares.
 */
package com.moengage.inapp.internal.model.frequencycapping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TriggerFrequencyCapRule(
    @SerialName("max") override val max: Int,
    @SerialName("unit") override val unit: TimeUnit,
    @SerialName("period") override val period: Int
) : BaseFrequencyCapRule()
