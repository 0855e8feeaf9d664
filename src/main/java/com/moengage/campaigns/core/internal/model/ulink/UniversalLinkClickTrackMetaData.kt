package com.moengage.campaigns.core.internal.model.ulink

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property [appId] app id for the account
 * @property [requestId] unique request id for the request
 * @property [projectCode] optional project code
 * @property [sdkVersion] version of the SDK
 * @property [appVersion] the version of the app for which the request is sent
 * @property  [os] operating system
 * @property [uniqueId] unique id
 * @property [deviceUniqueId] device unique id
 */
@Serializable
internal data class UniversalLinkClickTrackMetaData(
    @SerialName("app_id")
    val appId: String,
    @SerialName(REQUEST_ID)
    val requestId: String,
    @SerialName("project_code")
    val projectCode: String? = null,
    @SerialName("sdk_ver")
    val sdkVersion: String,
    @SerialName("app_ver")
    val appVersion: String,
    val os: String,
    @SerialName("unique_id")
    val uniqueId: String,
    @SerialName("device_unique_id")
    val deviceUniqueId: String,
)
