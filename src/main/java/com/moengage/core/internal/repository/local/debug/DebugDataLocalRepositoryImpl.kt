/*
 * Implements the debug data repository on a DataAccessor, storing crash records in the CRASH_DATA
 * and SYNCED_CRASHES tables through its dbAdapter and storing the debug-log flag, debugger log
 * config and session id in its preference store. MarshallingHelper turns entities into content
 * values and cursor rows back into entities. Every database method logs, catches any Throwable and
 * reports trouble as false, a partial count or an empty list instead of throwing, while the
 * preference methods have no such guard. Expired synced crashes are pruned by comparing
 * synced_time with the current time less the remote crash tracker cache duration.
 */
package com.moengage.core.internal.repository.local.debug

import android.content.Context
import android.database.Cursor
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.crashtracker.CrashData
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.model.database.entity.SyncedCrashEntity
import com.moengage.core.internal.model.logging.DebuggerLogConfig
import com.moengage.core.internal.repository.local.MarshallingHelper
import com.moengage.core.internal.storage.database.contract.CRASH_DATA_PROJECTION
import com.moengage.core.internal.storage.database.contract.SYNCED_CRASHES_PROJECTION
import com.moengage.core.internal.utils.currentSeconds
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class DebugDataLocalRepositoryImpl(
    context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance
) : DebugDataLocalRepository {

    /**
     * Built once from the same context and SDK instance, and used for every conversion between
     * entities and table rows.
     */
    private val marshallingHelper = MarshallingHelper(context, sdkInstance)
    private val dbAdapter = dataAccessor.dbAdapter

    override fun deleteAllSyncedCrashes(): Boolean {
        return try {
            sdkInstance.logger.log { "$TAG deleteAllSyncedCrashes(): " }
            val rowsDeleted = dbAdapter.deleteAll("SYNCED_CRASHES")

            // Only a -1 result counts as failure, so clearing an already empty table still returns
            // true.
            rowsDeleted != -1
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG deleteAllSyncedCrashes():Failed to delete synced crashes" }
            false
        }
    }

    override fun deleteExpiredSyncedCrashes(currentTime: Long): Boolean {
        return try {
            sdkInstance.logger.log { "$TAG removeExpiredSyncedCrashes(): " }
            // The cutoff is currentTime minus cacheDuration. For example, with currentTime 1000
            // and cacheDuration 300, every row with synced_time at or before 700 is deleted.
            val rowsDeleted: Int = dataAccessor.dbAdapter.delete(
                "SYNCED_CRASHES",
                WhereClause(
                    whereClause = "synced_time <= ? ",
                    whereArgs = arrayOf(
                        (currentTime - sdkInstance.remoteConfig.crashTrackerConfig.cacheDuration).toString()
                    )
                )

            )
            rowsDeleted != -1
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG removeExpiredSyncedCrashes(): " }
            false
        }
    }

    override fun deleteCrashData(crashDataEntities: List<CrashDataEntity>): Int {
        var entitiesDeleted = 0
        try {
            sdkInstance.logger.log { "$TAG deleteCrashData(): " }
            // Each entity is deleted by its own _id in a separate call. If one call throws, the
            // loop stops, and the count of rows removed so far is still returned.
            crashDataEntities.forEach { crashDataEntity ->
                val selectionArgs = arrayOf(crashDataEntity.id.toString())
                val rowsDeleted = dbAdapter.delete(
                    "CRASH_DATA", WhereClause(
                        whereClause = "_id = ?",
                        whereArgs = selectionArgs
                    )
                )
                // A -1 result is skipped rather than added, so the running total never drops below
                // zero.
                if (rowsDeleted != -1)
                    entitiesDeleted += rowsDeleted
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG deleteCrashData(): " }
        }
        return entitiesDeleted
    }

    override fun saveSyncedCrashData(syncedCrashEntity: SyncedCrashEntity): Boolean {
        try {
            sdkInstance.logger.log { "$TAG saveSyncedCrashData(): " }
            val contentValues = marshallingHelper.contentValuesFromSyncedCrashEntity(syncedCrashEntity)
            val insert = dbAdapter.insert("SYNCED_CRASHES", contentValues)

            // A -1L row id from insert means the row was not stored. The trailing false is reached
            // only after an exception.
            return insert != -1L
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG saveSyncedCrashData(): " }
        }
        return false
    }

    override fun saveCrashData(crashDataEntity: CrashDataEntity): Boolean {
        return try {
            sdkInstance.logger.log { "$TAG saveCrashData(): " }
            val contentValues = marshallingHelper.contentValuesFromCrashDataEntity(crashDataEntity)
            val insertId = dbAdapter.insert("CRASH_DATA", contentValues)
            insertId != -1L
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG saveCrashData(): " }
            false
        }
    }

    override fun storeDebugLogStatus(state: Boolean) {
        // isDebugLogEnabled reads this same key and falls back to false when it was never written.
        dataAccessor.preference.putBoolean("enable_logs", state)
    }

    override fun isDebugLogEnabled(): Boolean {
        return dataAccessor.preference.getBoolean("enable_logs", false)
    }

    override fun storeDebuggerLogConfig(debuggerConfig: DebuggerLogConfig) {
        // Stored as a JSON string from the default Json instance. getDebuggerLogConfig decodes it
        // with the same type's serializer.
        dataAccessor.preference.putString(
            "core_debugger_log_config",
            Json.encodeToString(debuggerConfig)
        )
    }

    override fun getDebuggerLogConfig(): DebuggerLogConfig {
        // A missing key, as after deleteDebuggerLogConfig, yields
        // DebuggerLogConfig.defaultConfig() rather than null.
        return dataAccessor.preference.getString("core_debugger_log_config", null)
            ?.run {
                Json.decodeFromString(DebuggerLogConfig.serializer(), this)
            } ?: DebuggerLogConfig.defaultConfig()
    }

    override fun deleteDebuggerLogConfig() {
        dataAccessor.preference.removeKey("core_debugger_log_config")
    }

    override fun removeDebugExpiredData() {
        // The reference time comes from currentSeconds, so the expiry cutoff is computed in
        // seconds.
        deleteExpiredSyncedCrashes(currentSeconds())
    }

    override fun storeDebuggerSessionId(sessionId: String) {
        dataAccessor.preference.putString("sdk_debugger_session_id", sessionId)
    }

    override fun getDebuggerSessionId(): String? {
        return dataAccessor.preference.getString("sdk_debugger_session_id", null)
    }

    override fun removeDebuggerSessionId() {
        dataAccessor.preference.removeKey("sdk_debugger_session_id")
    }

    override fun getCrashData(batchSize: Int): List<CrashData> {
        var cursor: Cursor? = null
        return try {
            sdkInstance.logger.log { "$TAG getCrashData(): " }
            // Returns the oldest crashes first, at most batchSize of them. For example, with five
            // stored rows and batchSize 2, only the two smallest crash_time rows come back.
            cursor = dbAdapter.query(
                "CRASH_DATA", QueryParams(
                    projection = CRASH_DATA_PROJECTION,
                    selection = null,
                    orderBy = "crash_time ASC",
                    limit = batchSize
                )
            )
            // A null cursor and an empty result both mean there is nothing to send. The early
            // return still runs the finally block, so the cursor is closed.
            if (cursor == null || !cursor.moveToFirst()) {
                sdkInstance.logger.log { "$TAG getCrashData(): No crash data to Send" }
                return emptyList()
            }
            val crashData = mutableListOf<CrashDataEntity>()
            // A do-while is needed because moveToFirst has already placed the cursor on the first
            // row, and a plain while would skip it.
            do {
                val crashDataEntity = marshallingHelper.crashDataEntityFromCursor(cursor)
                crashData.add(crashDataEntity)
            } while (cursor.moveToNext())
            // Copies id, trace, time and crashId from each entity into CrashData, keeping the
            // query's time order.
            crashData.map {
                CrashData(
                    it.id,
                    it.trace,
                    it.time,
                    it.crashId
                )
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$TAG getCrashData(): can't populate crash Data"
            }
            emptyList()
        } finally {
            // Runs on the success, empty and exception paths alike, so no cursor is left open.
            cursor?.close()
        }
    }

    override fun isCrashDataSaved(crashStackTrace: String): Boolean {
        var cursor: Cursor? = null
        return try {
            sdkInstance.logger.log { "$TAG isCrashDataSaved(): " }
            // Matches the full stack trace exactly, and any matching row counts as already saved.
            cursor = dbAdapter.query(
                "CRASH_DATA", QueryParams(
                    projection = CRASH_DATA_PROJECTION,
                    selection = WhereClause(
                        whereClause = "trace = ?",
                        whereArgs = arrayOf(crashStackTrace)
                    )
                )
            )
            // True when at least one row matches. A null cursor or a failed query reads as not
            // saved.
            !(cursor == null || cursor.count == 0)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG isCrashDataSaved(): " }
            false
        } finally {
            cursor?.close()
        }
    }

    override fun isCrashSynced(crashHash: String): Boolean {
        var cursor: Cursor? = null
        return try {
            sdkInstance.logger.log { "$TAG isCrashSynced(): " }

            // The crash hash is compared against the trace column of SYNCED_CRASHES, not against
            // the CRASH_DATA table.
            cursor = dbAdapter.query(
                "SYNCED_CRASHES", QueryParams(
                    projection = SYNCED_CRASHES_PROJECTION,
                    selection = WhereClause(
                        whereClause = "trace = ?",
                        whereArgs = arrayOf(crashHash.toString())
                    )
                )
            )

            !(cursor == null || cursor.count == 0)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$TAG isCrashSynced(): " }
            false
        } finally {
            cursor?.close()
        }
    }

    override fun deleteAllCrashData(): Boolean {
        return try {
            sdkInstance.logger.log { "$TAG deleteAllCrashData(): " }
            // Removes every pending crash row at once, unlike deleteCrashData, which works by id.
            val rows = dbAdapter.deleteAll("CRASH_DATA")
            rows != -1
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) { "$TAG deleteAllCrashData(): " }
            false
        }
    }

    private companion object {
        const val TAG = "CORE_DebugDataLocalRepositoryImpl"
    }
}
