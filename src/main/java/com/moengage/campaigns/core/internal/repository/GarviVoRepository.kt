/*
 * Combines the campaigns local and remote repositories into one object that delegates both
 * interfaces, and converts between UniversalLinkClickMeta models and their stored entities. Adding
 * and syncing a click check isOperational first and throw NetworkRequestDisabledException when it
 * fails; fetching and updating skip that check. A sync builds its payload from the base request
 * together with the current user id and device unique id read from the local repository. The
 * companion keeps one repository per instance id, builds it through SdkComponentFactory on first
 * use and drops it in removeInstance.
 */
package com.moengage.campaigns.core.internal.repository

import android.content.Context
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.campaigns.core.internal.observers.SdkComponentFactory
import com.moengage.campaigns.core.internal.repository.local.LocalRepository
import com.moengage.campaigns.core.internal.repository.remote.RemoteRepository
import com.moengage.campaigns.core.internal.repository.util.ModelMapper
import com.moengage.campaigns.core.internal.repository.util.NetworkPayloadBuilder
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.AppMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.state.isOperational

/**
 * Because of by-delegation, unqualified calls such as getBaseRequest and
 * getUniversalLinkClickEntities, and the entity or request-data overloads, resolve to whichever
 * delegate declares them.
 */
internal class GarviVoRepository(
    private val remoteRepository: RemoteRepository,
    private val localRepository: LocalRepository,
    val sdkInstance: SdkInstance
) : LocalRepository by localRepository, RemoteRepository by remoteRepository {

    fun addUniversalLinkClick(universalLinkClickMeta: UniversalLinkClickMeta): Long {
        sdkInstance.logger.log {
            "GarviVoRepository: Adding universal link click entry ${universalLinkClickMeta.csuTrackingId}"
        }
        // The check runs before mapping, so when the SDK is not operational nothing is stored and
        // the caller gets the exception instead of a Long.
        if (!isOperational(sdkInstance)) {
            throw NetworkRequestDisabledException("Account/SDK disabled.")
        }
        val modelMapper = ModelMapper()
        val universalClickMetaEntity =
            modelMapper.universalClickMetaToMetaEntity(universalLinkClickMeta)
        // The argument is an entity, so overload resolution picks the delegated overload, not this
        // method. Changing the parameter types could make this call recurse.
        return addUniversalLinkClick(universalClickMetaEntity)
    }

    fun getUniversalLinkClick(batchSize: Int): List<UniversalLinkClickMeta> {
        sdkInstance.logger.log {
            "GarviVoRepository getUniversalLinkClick() : Will try to fetch $batchSize entries."
        }
        val modelMapper = ModelMapper()
        // batchSize is passed straight through. Entities are mapped one by one, in the order
        // returned, into a list presized to their count, so an empty result gives an empty list.
        val universalLinkClickEntities = getUniversalLinkClickEntities(batchSize)
        val list: MutableList<UniversalLinkClickMeta> =
            ArrayList(universalLinkClickEntities.size)
        for (universalLinkClickMetaEntity in universalLinkClickEntities) {
            list.add(modelMapper.universalClickMetaEntityToClickMeta(universalLinkClickMetaEntity))
        }
        return list
    }

    fun syncUniversalLinkClick(
        universalLinkClickMeta: UniversalLinkClickMeta,
        appMeta: AppMeta
    ): NetworkResponse {
        sdkInstance.logger.log {
            "GarviVoRepository: Syncing universal link click entry ${universalLinkClickMeta.csuTrackingId}"
        }

        // Syncing is refused when not operational, even though reads and updates are not.
        if (!isOperational(sdkInstance)) {
            throw NetworkRequestDisabledException("Account/SDK disabled.")
        }
        val payloadBuilder = NetworkPayloadBuilder(sdkInstance)
        val baseRequest = getBaseRequest()
        // The user id and device unique id are read from localRepository at sync time, not taken
        // from universalLinkClickMeta.
        val payloadData: UniversalLinkClickTrackRequestData =
            payloadBuilder.buildUniversalLinkClickTrackRequestData(
                baseRequest,
                universalLinkClickMeta,
                appMeta,
                localRepository.getCurrentUserId(),
                localRepository.getDeviceUniqueId()
            )
        // The request-data argument selects the delegated remote overload, and its NetworkResponse
        // is returned unchanged.
        return syncUniversalLinkClick(payloadData)
    }

    /**
     * No operational check is made here, so stored entries can be updated while the SDK is
     * disabled.
     */
    fun updateUniversalLinkClick(universalLinkClickMeta: UniversalLinkClickMeta): Int {
        sdkInstance.logger.log {
            "GarviVoRepository: Updating universal link click entry ${universalLinkClickMeta.csuTrackingId}"
        }
        val modelMapper = ModelMapper()
        val universalClickMetaEntity =
            modelMapper.universalClickMetaToMetaEntity(universalLinkClickMeta)
        return updateUniversalLinkClick(universalClickMetaEntity)
    }

    companion object {
        /**
         * Shared by every SdkInstance and keyed by instance id.
         */
        private val instanceCache = CachedInstanceProvider<GarviVoRepository>()

        /**
         * Drops the cached repository for instanceId, so a later repository() call for that id
         * goes through the factory again.
         */
        fun removeInstance(instanceId: String) {
            instanceCache.removeInstance(instanceId)
        }

        fun SdkInstance.repository(context: Context): GarviVoRepository {
            // Kind 19 has no dedicated branch in SdkComponentFactory, so it reaches else, which
            // builds a GarviVoRepository, and the cast matches that result.
            return instanceCache.getOrPut(instanceMeta.instanceId) {
                SdkComponentFactory(
                    context = context,
                    sdkInstance = this,
                    kind = 19
                ).invoke() as GarviVoRepository
            }
        }
    }
}
