/*
 * Returns a value chosen by kind when invoked with no argument. Most kinds give fixed log text for
 * batch creation, batch updates and report syncing. Kind 14 gives a configured Json and kind 18 a
 * ReportSyncTriggerPoint serializer, and both are built anew on each call. The file-level
 * suppressions permit the unchecked cast of ModelMapper2 and the use of internal kotlinx
 * serialization members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.logging2

import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class ReportLogMessage(private val kind: Int) : () -> Any {
    /**
     * The owner argument is discarded, and only kind affects the result.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * The opt-in covers createAnnotatedEnumSerializer in kind 18. Its names are paired with
     * ReportSyncTriggerPoint.values() by position, so adding or reordering constants means the 18
     * names and 18 null annotation slots must be changed to match.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        return when (kind) {
            0 -> "Core_BatchHelper createBatchesForDataPoints() : Error writing batch"
            1 -> "Core_BatchHelper createBatchesForDataPoints() : Error deleting data points"
            2 -> "Core_BatchHelper getBatchData() : valid batch size"
            3 -> "Core_BatchHelper getBatchData() : only event size is 1, dropping event"
            4 -> "Core_BatchHelper getBatchData() : only device attribute size is 1, dropping device attribute"
            5 -> "Core_BatchHelper getBatchData() : dropping last device attribute from current batch"
            6 -> "Core_BatchHelper getBatchData() : dropping last event from current batch"
            7 -> "Core_BatchHelper getBatchData() : unreachable code, dropping attribute for safer execution in next cycle"
            8 -> "Core_BatchHelper createAndSaveBatches() : creating batch with data points"
            9 -> "Core_BatchHelper createAndSaveBatches() : need not to continue the loop"
            10 -> "Core_BatchHelper createAndSaveBatches() : creating empty data point batch"
            11 -> "Core_BatchHelper createAndSaveBatches() : batch creation completed"
            // Messages ending in ": " carry no detail of their own.
            12 -> "Core_BatchHelper createAndSaveBatches() : "
            13 -> "Core_BatchHelper createBatchesForDataPoints() : no data in this batch, will try next batch"
            // ModelMapper2(0) takes one JsonBuilder argument, so on the JVM it can serve as a
            // receiver lambda. The resulting Json encodes defaults, omits nulls, pretty prints and
            // ignores unknown keys.
            14 -> Json(builderAction = ModelMapper2(0) as JsonBuilder.() -> Unit)
            15 -> "Core_BatchUpdater updateBatchIfRequired() : Batch already updated."
            16 -> "Core_BatchUpdater updateBatchIfRequired() : Updating batch."
            17 -> "Core_BatchUpdater updateBatchIfRequired() : "
            // enum serializer that maps each trigger point to its short serial name
            18 -> createAnnotatedEnumSerializer(
                "com.moengage.core.internal.data.reports.ReportSyncTriggerPoint",
                ReportSyncTriggerPoint.values(),
                arrayOf<String?>(
                    "a_bg", "bg_s_ret", "pn_deeplink", "pn_sync", "a_fg_pf", "e_t_e_f", "a_bg_pf",
                    "b_c_l", "u_a_uid", "force_logout", "s_i_d_m_t", "ses_exp", "user_logout", "del_user",
                    "unreg_user", "a_open", "a_bg_fbk", "u_id_set_update",
                ),
                arrayOf<Array<Annotation>?>(
                    null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null,
                ),
                null,
            )
            19 -> "Core_ReportsHandler batchData() : Batching data"
            20 -> "Core_ReportsHandler syncInteractionData() : "
            // Kinds 21 and 22 give identical text, as do 23 and 24, so callers cannot tell them
            // apart by message.
            21, 22 -> "Core_ReportsHandler onBackgroundSync() : "
            23, 24 -> "Core_ReportsHandler appendDebugMetaData() : "
            25 -> "Core_ReportsHandler onSyncDataFail() : will not track retry count and reason for NETWORK_REQUEST_DISABLED_EXCEPTION_ERROR_CODE"
            26 -> "Core_ReportsHandler onSyncDataFail() : max retry attempts reached, deleting the batch."
            27 -> "Core_ReportsHandler batchData() : "
            // Any kind above 28 or below 0 yields the nothing-to-send message.
            28 -> "Core_ReportsHandler onSyncDataFail() : completed"
            else -> "Core_ReportsHandler syncData() : Nothing found to send."
        }
    }
}
