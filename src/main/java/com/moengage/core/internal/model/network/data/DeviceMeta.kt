package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device meta data.
 *
 * @property batchId The batch ID of the request.
 * @property requestTime The time when the request was made.
 * @property deviceTrackingPreferences The device tracking preferences.
 * @property integrations The list of integrations meta data.
 */
@Serializable
internal data class DeviceMeta(
    @SerialName("bid") internal val batchId: String,
    @SerialName("request_time") internal val requestTime: String,
    @SerialName("dev_pref") internal val deviceTrackingPreferences: DeviceTrackingPreference,
    @SerialName("integrations") internal val integrations: List<IntegrationMeta>?
)
