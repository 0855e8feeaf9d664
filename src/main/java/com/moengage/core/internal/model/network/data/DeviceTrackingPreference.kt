package com.moengage.core.internal.model.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the device tracking preferences.
 *
 * @property isDataTrackingOptedIn indicates whether data tracking is opted in.
 */
@Serializable
internal data class DeviceTrackingPreference(
    @SerialName("e_t_p") internal val isDataTrackingOptedIn: Boolean
)
