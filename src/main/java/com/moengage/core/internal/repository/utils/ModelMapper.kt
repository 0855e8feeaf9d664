/*
 * Converts between repository data and either database entities or public result models, using
 * sdkInstance only for the account meta attached to deletion and registration results. Batch
 * payloads are serialized to a string by the batch serializer and decoded with the same one.
 * Device attributes are stored with value and data type as strings and rebuilt through
 * DataTypes.valueOf and getTypeCastedData. Registration and unregistration responses map onto a
 * state and result pair.
 */
package com.moengage.core.internal.repository.utils

import com.moengage.core.internal.data.getTypeCastedData
import com.moengage.core.internal.data.reports.getBatchSerializer
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.data.BatchData
import com.moengage.core.internal.model.data.DeviceAttributeDataPoint
import com.moengage.core.internal.model.data.DeviceAttributeType
import com.moengage.core.internal.model.data.ReportPayload
import com.moengage.core.internal.model.database.entity.BatchEntity
import com.moengage.core.internal.model.database.entity.DeviceAttributeEntity
import com.moengage.core.internal.model.network.DeleteUserResponse
import com.moengage.core.internal.model.network.registeration.UserRegistrationResponse
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.model.user.deletion.UserDeletionData
import com.moengage.core.model.user.registration.RegistrationData
import com.moengage.core.model.user.registration.RegistrationResult
import com.moengage.core.model.user.registration.RegistrationState

internal class ModelMapper(val sdkInstance: SdkInstance) {
    fun batchDataToBatchEntity(batchData: BatchData): BatchEntity {
        // The payload is encoded with the same serializer that batchEntityToBatchData decodes
        // with, so changes to ReportPayload affect how stored rows read back.
        return BatchEntity(
            id = batchData.id,
            payload = getBatchSerializer().encodeToString(
                serializer = ReportPayload.serializer(),
                value = batchData.payload
            ),
            retryCount = batchData.retryCount,
            retryReason = batchData.retryReason
        )
    }

    fun batchEntityToBatchData(batchEntity: BatchEntity): BatchData {
        // decodeFromString throws on a stored payload that does not match ReportPayload; nothing
        // here catches it.
        return BatchData(
            id = batchEntity.id,
            payload = getBatchSerializer().decodeFromString(
                deserializer = ReportPayload.serializer(),
                string = batchEntity.payload
            ),
            retryCount = batchEntity.retryCount,
            retryReason = batchEntity.retryReason
        )
    }

    fun deviceAttributeEntityToDataPoint(
        deviceAttributeEntity: DeviceAttributeEntity
    ): DeviceAttributeDataPoint {
        // DataTypes.valueOf parses the stored type string and throws IllegalArgumentException for
        // any string that is not a constant name. It is evaluated twice, once for casting the
        // value and once for the data type argument.
        return DeviceAttributeDataPoint(
            attributeName = deviceAttributeEntity.attributeName,
            attributeValue = getTypeCastedData(
                attributeValue = deviceAttributeEntity.attributeValue,
                dataType = DataTypes.valueOf(deviceAttributeEntity.attributeDataType)
            ),
            if (
                deviceAttributeEntity.attributeDataType == DataTypes.ISO_STRING.toString()
            ) {
                // Only a stored type equal to DataTypes.ISO_STRING.toString() gets DATE_TIME, and
                // every other type gets null. The comparison uses the same toString form that
                // deviceAttributeDataPointToEntity writes.
                DeviceAttributeType.DATE_TIME
            } else {
                null
            },
            DataTypes.valueOf(deviceAttributeEntity.attributeDataType),
            trackedTime = deviceAttributeEntity.trackedTime
        )
    }

    fun deviceAttributeDataPointToEntity(
        deviceAttributeDataPoint: DeviceAttributeDataPoint,
        syncStatus: Int
    ): DeviceAttributeEntity {
        // The value is stored with toString, so the original type can be restored on reading only
        // through the stored attributeDataType.
        return DeviceAttributeEntity(
            attributeName = deviceAttributeDataPoint.attributeName,
            attributeValue = deviceAttributeDataPoint.attributeValue.toString(),
            attributeDataType = deviceAttributeDataPoint.attributeDataType.toString(),
            trackedTime = deviceAttributeDataPoint.trackedTime,
            syncStatus = syncStatus
        )
    }

    /**
     * Only isSuccess is carried over; the response's message and code are dropped.
     */
    fun deleteUserResponseToUserDeletionData(response: DeleteUserResponse): UserDeletionData {
        return UserDeletionData(
            accountMeta = CoreUtils.accountMetaForInstance(sdkInstance),
            isSuccess = response.isSuccess
        )
    }

    fun userRegistrationResponseToRegistrationData(
        response: UserRegistrationResponse
    ): RegistrationData {
        val registrationStatus: RegistrationState
        val result: RegistrationResult
        // Success is checked before the code. For example, isSuccess false with code 403 gives
        // INVALID_DATA and FAILURE, while code 500 gives UNREGISTERED and FAILURE.
        when {
            response.isSuccess -> {
                registrationStatus = RegistrationState.REGISTERED
                result = RegistrationResult.SUCCESS
            }
            response.responseCode == 403 -> {
                registrationStatus = RegistrationState.INVALID_DATA
                result = RegistrationResult.FAILURE
            }
            else -> {
                registrationStatus = RegistrationState.UNREGISTERED
                result = RegistrationResult.FAILURE
            }
        }
        return RegistrationData(
            accountMeta = CoreUtils.accountMetaForInstance(sdkInstance),
            registrationType = response.registrationType,
            registrationState = registrationStatus,
            result = result
        )
    }

    fun userUnregistrationResponseToRegistrationData(
        response: UserRegistrationResponse
    ): RegistrationData {
        val registrationStatus: RegistrationState
        val result: RegistrationResult
        // This mirrors registration with the states swapped. A successful unregistration gives
        // UNREGISTERED, and any failure other than 403 leaves the state REGISTERED, because the
        // user was not removed; 403 still gives INVALID_DATA.
        when {
            response.isSuccess -> {
                registrationStatus = RegistrationState.UNREGISTERED
                result = RegistrationResult.SUCCESS
            }
            response.responseCode == 403 -> {
                registrationStatus = RegistrationState.INVALID_DATA
                result = RegistrationResult.FAILURE
            }
            else -> {
                registrationStatus = RegistrationState.REGISTERED
                result = RegistrationResult.FAILURE
            }
        }
        return RegistrationData(
            accountMeta = CoreUtils.accountMetaForInstance(sdkInstance),
            registrationType = response.registrationType,
            registrationState = registrationStatus,
            result = result
        )
    }
}
