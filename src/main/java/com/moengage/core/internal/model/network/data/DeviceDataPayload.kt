/*
 * Describes a device's OS, hardware, screen, carrier and ad-identifier details as a serializable
 * record whose JSON keys come from the SerialName annotations rather than the property names.
 */
package com.moengage.core.internal.model.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The first six properties, meta and queryParams have no defaults, so decoding needs their keys;
 * under default Json settings, properties left at their null default are omitted when encoded.
 */
@Serializable
internal data class DeviceDataPayload(
    @SerialName("OS_VERSION")
    val osVersion: String?,
    @SerialName("OS_API_LEVEL")
    val osApiLevel: Int?,
    @SerialName("DEVICE")
    val deviceName: String?,
    @SerialName("MODEL")
    val modelName: String?,
    @SerialName("PRODUCT")
    val productName: String?,
    @SerialName("MANUFACTURER")
    val manufacturerName: String?,
    @SerialName("CARRIER")
    val carrierName: String? = null,
    @SerialName("DENSITYDPI")
    val deviceDensityDpi: Int? = null,
    @SerialName("WIDTH")
    val deviceWidth: Int? = null,
    @SerialName("HEIGHT")
    val deviceHeight: Int? = null,
    @SerialName("MOE_GAID")
    val gaid: String? = null,
    @SerialName("MOE_ISLAT")
    val isLimitedAdTracking: Int? = null,
    @SerialName("DEVICE_ID")
    val androidId: String? = null,
    @SerialName("meta")
    val meta: DeviceMeta,
    @SerialName("query_params")
    val queryParams: JsonObject
)
