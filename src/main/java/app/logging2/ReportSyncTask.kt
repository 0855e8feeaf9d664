/*
 * Runs one reports step on the given handler. Kind 0 syncs stored data for the trigger point,
 * while any other kind first batches pending data and then syncs interaction data, in that order.
 */
package app.logging2

import android.content.Context

import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsHandler

class ReportSyncTask(
    private val reportsHandler: ReportsHandler,
    private val context: Context,
    private val syncPointId: ReportSyncTriggerPoint,
    private val kind: Int,
) : Runnable {
    override fun run(): Unit = when (kind) {
    0 -> {
        with(reportsHandler) {
            syncData(context, syncPointId)
        }
    }
    else -> {
        with(reportsHandler) {
            batchData(context)
            syncInteractionData(context, syncPointId)
        }
    }
    
}

}
