/*
 * Turns one captured object into a lazily built value: the integer selector picks a branch, and
 * that branch casts the object to the type it expects and builds the result only when invoke runs.
 * Most branches produce log text by interpolating the object's toString(), so formatting is paid
 * for only if a logger actually evaluates the lambda. Other branches return iterators over arrays
 * or iterables, a polymorphic serial descriptor, a hash code or an initial value. The selector and
 * the object's type must agree, because a wrong type fails the cast at run time. Nothing is cached
 * or shared between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_VARIABLE", "UNUSED_PARAMETER")
@file:OptIn(InternalSerializationApi::class)

package app.state2

import app.notifier.SerialDescriptorBuilderAction
import com.moengage.core.internal.model.DeviceAttribute
import com.moengage.core.internal.model.data.ReportPayload
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.model.network.ReportAddResponse
import com.moengage.core.internal.model.network.UserIdentifiers
import com.moengage.core.internal.model.reports.SyncMeta
import com.moengage.core.internal.utils.isoStringFromSeconds
import com.moengage.inapp.internal.TriggeredInAppHandler
import com.moengage.inapp.internal.a
import com.moengage.inapp.internal.model.Border
import com.moengage.inapp.internal.model.CampaignEntity
import com.moengage.inapp.internal.model.InAppGlobalState
import com.moengage.inapp.internal.model.SelfHandledCampaignPayload
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.enums.ScreenOrientation
import com.moengage.inapp.internal.model.enums.SessionTerminationMeta
import com.moengage.inapp.internal.model.enums.UserFrequencyCappingActivitySyncType
import com.moengage.inapp.internal.model.frequencycapping.FrequencyCapSettings
import com.moengage.inapp.internal.model.frequencycapping.FrequencyData
import com.moengage.inapp.internal.model.network.CampaignError
import com.moengage.inapp.model.InAppData
import com.moengage.inapp.model.SelfHandledCampaignData
import kotlin.jvm.internal.iterator
import kotlin.time.AbstractLongTimeSource
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.hashCodeImpl
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import org.app.settings.RemoteLogUploader
import org.app.settings.RequestInterceptor

/**
 * Deferred value for log messages and lazy initialisers; [kind] selects what is built from [target].
 */
class LogMessageProvider(private val target: Any?, private val kind: Int) : () -> Any? {

    /**
     * Takes the selector first plus an owner argument that is dropped, so instances built with
     * different owners but the same kind and target behave identically.
     */
    constructor(kind: Int, owner: Any?, target: Any?) : this(target, kind)

    /**
     * Re-evaluates on every call, so each invocation returns a new iterator, list or string; any
     * kind not matched by 0 to 28 reaches the last branch, which requires a Handshake target.
     */
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // Returns a one-element list holding a LogData labelled BatchData rather than a
                // plain string, with the payload's toString() as its value.
                val payload = target as ReportPayload
                listOf(LogData("BatchData", payload.toString()))
            }
            // Selectors 1 to 4 need the exact primitive array type at run time: an IntArray given
            // with kind 1 fails the DoubleArray cast, while selector 5 accepts any object array.
            1 -> iterator(target as DoubleArray)
            2 -> iterator(target as CharArray)
            3 -> iterator(target as FloatArray)
            4 -> iterator(target as BooleanArray)
            5 -> iterator(target as Array<Any?>)
            // Any Iterable, such as a List or a Set, is accepted here, and its own iterator is
            // returned.
            6 -> (target as Iterable<*>).iterator()
            7 -> (target as AbstractLongTimeSource).a()
            8 -> {
                // Builds a new open polymorphic descriptor on each call and ties it to the
                // serializer's base class with withContext.
                val serializer = target as PolymorphicSerializer<*>
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = SerialDescriptorBuilderAction(serializer, 14)
                ).withContext(serializer.baseClass)
            }
            9 -> {
                val impl = target as SerialDescriptorImpl
                impl.hashCodeImpl(impl.k)
            }
            // From here on most branches put the target after a fixed prefix; for example, a
            // SyncMeta target with kind 11 gives the scheduleDataSending prefix followed by that
            // object's toString().
            10 -> "Core_ReportsHandler syncData() : response: ${target as ReportAddResponse}"
            11 -> "Core_SyncHandler scheduleDataSending() : Sync Meta ${target as SyncMeta}"
            12 -> "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : ${target as DeviceAttribute}"
            // Selectors 13 and 14 return an initial value computed from the target instead of a
            // message.
            13 -> RequestInterceptor.initialValue(target as RequestInterceptor)
            14 -> RemoteLogUploader.initialValue(target as RemoteLogUploader)
            15 -> "InApp_10.3.0_CampaignResponseHandler handleCampaignsPayloadError() : will bulk log. Error: " +
                "${target as CampaignError}"
            16 -> "InApp_10.3.0_Evaluator evaluateFrequencyCapping(): ${target as FrequencyCapSettings}}"
            17 -> "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData() : syncType: " +
                "${target as UserFrequencyCappingActivitySyncType}"
            18 -> "InApp_10.3.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): ${target as FrequencyData}"
            // Only the campaign id is logged, read through campaignData, instead of the whole
            // campaign object.
            19 -> "InApp_10.3.0_InAppController selfHandledShown() : Campaign: " +
                (target as SelfHandledCampaignData).campaignData.campaignId
            20 -> "InApp_10.3.0_InAppController notifyLifecycleChange() : Notifying Listener with data: " +
                "${target as InAppData}"
            21 -> "InApp_10.3.0_InAppController onSessionTerminated(): TestInAppSession terminated: " +
                "${target as SessionTerminationMeta}"
            22 -> "InApp_10.3.0_MetaSyncManager syncMeta(): user identifiers are unchanged, cancelling sync with " +
                "${target as SyncType}"
            23 -> "InApp_10.3.0_MetaSyncManager syncMeta() :  identifiers: ${target as UserIdentifiers} "
            24 -> "InApp_10.3.0_PushToInAppTargetResolver build() : skipping malformed entity " +
                (target as CampaignEntity).campaignId
            25 -> "InApp_10.3.0_TriggeredInAppHandler processPendingEventsIfAny() : Pending Events: " +
                (target as TriggeredInAppHandler).f
            26 -> {
                val payload = target as SelfHandledCampaignPayload
                val orientations: Map<Int, ScreenOrientation> = a
                "InApp_10.3.0_Utils onSelfHandledAvailable() : Payload: $payload"
            }
            27 -> {
                // Builds a three-line state report; lastShowTime and currentDeviceTime are passed
                // to isoStringFromSeconds, so they are read as seconds.
                val state = target as InAppGlobalState
                val orientations: Map<Int, ScreenOrientation> = a
                "InApp_10.3.0_Utils logCurrentInAppState() : \n Global Delay: ${state.globalDelay}" +
                    "\n Last campaign show at: ${isoStringFromSeconds(state.lastShowTime)}" +
                    "\n Current Time: ${isoStringFromSeconds(state.currentDeviceTime)}"
            }
            28 -> {
                val border = target as Border
                val orientations: Map<Int, ScreenOrientation> = a
                "InApp_10.3.0_Utils loadImage () : will load bitmap. borderRadius: $border"
            }
            else -> ConnectPlan.b(target as Handshake)
        }
    }
}
