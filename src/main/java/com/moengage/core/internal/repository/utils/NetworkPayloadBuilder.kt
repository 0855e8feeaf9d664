/*
 * Assembles request bodies for device authorization, device add, report add and remote log calls
 * from local models. The class keeps no state; each method copies fields into a serializable
 * payload class. Query params arrive either already built as a JsonObject or as a
 * JsonObjectBuilder that this class finishes by calling build(), so callers must add every param
 * before handing the builder over.
 */
package com.moengage.core.internal.repository.utils

import com.moengage.core.internal.model.data.DeviceInfo
import com.moengage.core.internal.model.data.ReportPayload
import com.moengage.core.internal.model.logging.RemoteLog
import com.moengage.core.internal.model.network.data.DeviceDataPayload
import com.moengage.core.internal.model.network.data.DeviceMeta
import com.moengage.core.internal.model.network.data.ReportAddPayload
import com.moengage.core.internal.model.network.logger.LogRequestField
import com.moengage.core.internal.model.network.logger.LogRequestLakeField
import com.moengage.core.internal.model.network.logger.LogRequestPayload
import com.moengage.core.internal.model.network.security.DeviceAuthorizationPayload
import com.moengage.core.internal.utils.JsonObjectBuilder
import com.moengage.core.internal.utils.convertToJsonElement
import com.moengage.core.internal.utils.getEncryptedAuthorizationBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkPayloadBuilder {
    /**
     * Builds the encrypted [DeviceAuthorizationPayload] for the given workspace id
     */
    internal fun buildAuthorizeDevicePayload(workspaceId: String): DeviceAuthorizationPayload {
        // The JSON object {"app_key": workspaceId} is passed to getEncryptedAuthorizationBody, and
        // its string result is stored as base64EncodedData.
        return getEncryptedAuthorizationBody(requestBody = buildJsonObject { put("app_key", workspaceId) })
            .let { DeviceAuthorizationPayload(base64EncodedData = it) }
    }

    /**
     * Builds the [DeviceDataPayload] from the device info, meta and query params
     */
    internal fun buildDevicePayload(
        deviceInfo: DeviceInfo?,
        deviceMeta: DeviceMeta,
        queryParams: JsonObject
    ): DeviceDataPayload {
        // With a null deviceInfo, every device field is null and only meta and queryParams are
        // filled; note that gaid is sent as advertisingId.
        return DeviceDataPayload(
            osVersion = deviceInfo?.osVersion,
            osApiLevel = deviceInfo?.osApiLevel,
            name = deviceInfo?.name,
            model = deviceInfo?.model,
            manufacturer = deviceInfo?.manufacturer,
            product = deviceInfo?.product,
            carrier = deviceInfo?.carrier,
            height = deviceInfo?.height,
            width = deviceInfo?.width,
            densityDpi = deviceInfo?.densityDpi,
            advertisingId = deviceInfo?.gaid,
            limitedAdTrackingEnabled = deviceInfo?.isLimitedAdTracking,
            androidId = deviceInfo?.androidId,
            meta = deviceMeta,
            queryParams = queryParams
        )
    }

    /**
     * Builds the [ReportAddPayload] from the batch payload, which must have meta data
     */
    internal fun buildReportAddPayload(
        batchPayload: ReportPayload,
        queryParams: JsonObjectBuilder
    ): ReportAddPayload {
        // A batch without meta cannot be sent: for example, a ReportPayload whose meta is null
        // throws IllegalStateException here rather than producing a partial payload.
        return if (batchPayload.meta != null) {
            ReportAddPayload(
                viewsCount = batchPayload.viewsCount,
                viewsInfo = batchPayload.viewsInfo,
                meta = batchPayload.meta,
                identifiers = batchPayload.identifiers,
                batchDeviceInfo = batchPayload.device,
                queryParams = queryParams.build()
            )
        } else {
            throw IllegalStateException("Batch meta data cannot be null")
        }
    }

    internal fun buildLogRequestPayload(
        logs: List<RemoteLog>,
        sessionId: String? = null,
        queryParams: JsonObjectBuilder,
    ): LogRequestPayload {
        // The list is sized to logs.size because each log yields exactly one LogRequestField.
        val logFields: MutableList<LogRequestField> = ArrayList(logs.size)
        for (log in logs) {
            // Empty logData is sent as null, not as an empty list. Each entry becomes its own
            // single-key map, so {a=1, b=2} turns into [{a=1}, {b=2}].
            val logData = if (log.remoteMessage.logData.isNotEmpty()) {
                val datas = mutableListOf<Map<String, JsonElement?>>()
                for (data in log.remoteMessage.logData) {
                    datas.add(mapOf(data.key to data.value.convertToJsonElement()))
                }
                datas
            } else null
            // A null or blank error string is sent as null, so whitespace-only errors are dropped.
            val errorString = if (log.remoteMessage.errorString.isNullOrBlank()) null
            else log.remoteMessage.errorString
            val logField = LogRequestLakeField(
                message = log.remoteMessage.message,
                logData = logData,
                errorMsg = errorString
            )
            logFields.add(
                LogRequestField(
                    logLevel = log.logType,
                    timeStamp = log.time,
                    logField = logField
                )
            )
        }
        // The session id is written into the caller's builder under "session-id" only when it is
        // non-null; otherwise the builder is built unchanged.
        val params = sessionId?.let {
            queryParams.putString("session-id", it).build()
        } ?: queryParams.build()
        return LogRequestPayload(logs = logFields, queryParams = params)
    }
}
