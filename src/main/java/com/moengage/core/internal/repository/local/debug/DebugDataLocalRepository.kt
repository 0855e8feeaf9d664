/*
 * Declares the local storage used for crash tracking and debugger logging. It covers saving,
 * reading, checking and deleting pending and synced crash records. It also keeps the debug-log
 * flag, the debugger log config and the debugger session id.
 */
package com.moengage.core.internal.repository.local.debug

import com.moengage.core.internal.model.crashtracker.CrashData
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.model.database.entity.SyncedCrashEntity
import com.moengage.core.internal.model.logging.DebuggerLogConfig

interface DebugDataLocalRepository {

    fun deleteAllSyncedCrashes(): Boolean

    /**
     * In the implementation, rows whose synced time is at or before currentTime minus the remote
     * cache duration are removed.
     */
    fun deleteExpiredSyncedCrashes(currentTime: Long): Boolean

    /**
     * Returns a count of removed rows rather than a success flag, so callers can tell how many
     * entities actually went.
     */
    fun deleteCrashData(crashDataEntities: List<CrashDataEntity>): Int

    fun saveCrashData(crashDataEntity: CrashDataEntity): Boolean

    fun storeDebugLogStatus(state: Boolean)

    fun isDebugLogEnabled(): Boolean

    fun storeDebuggerLogConfig(debuggerConfig: DebuggerLogConfig)

    fun getDebuggerLogConfig(): DebuggerLogConfig

    fun deleteDebuggerLogConfig()

    fun removeDebugExpiredData()

    fun storeDebuggerSessionId(sessionId: String)

    fun getDebuggerSessionId(): String?

    fun removeDebuggerSessionId()

    fun getCrashData(batchSize: Int): List<CrashData>

    fun isCrashDataSaved(crashStackTrace: String): Boolean

    fun isCrashSynced(crashHash: String): Boolean

    fun saveSyncedCrashData(syncedCrashEntity: SyncedCrashEntity): Boolean

    fun deleteAllCrashData(): Boolean
}
