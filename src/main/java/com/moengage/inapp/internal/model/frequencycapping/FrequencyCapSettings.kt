/*
 * Holds optional frequency-cap rules, four keyed by trigger kind and two by tag matching, read
 * from serialized data under short key names.
 */
package com.moengage.inapp.internal.model.frequencycapping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so kotlinx.serialization can decode input that omits any of
 * these keys, leaving that rule unset.
 */
@Serializable
internal data class FrequencyCapSettings(
    // triggers
    @SerialName("a_c") val allCampaigns: TriggerFrequencyCapRule? = null,
    @SerialName("s_s") val sessionStart: TriggerFrequencyCapRule? = null,
    @SerialName("s_l") val screenLoad: TriggerFrequencyCapRule? = null,
    @SerialName("c_e") val customEvent: TriggerFrequencyCapRule? = null,

    // tags
    @SerialName("all_t") val allTags: TagsFrequencyCapRule? = null,
    @SerialName("any_t") val anyTags: TagsFrequencyCapRule? = null,
)
