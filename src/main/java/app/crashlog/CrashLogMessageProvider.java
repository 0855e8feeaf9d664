/*
 * Maps an integer type code to a fixed crash-tracking log message, so one class can stand in for
 * many message lambdas. The code is fixed at construction, and the switch in invoke picks the
 * text. Codes 0–17 name a local crash-data repository, 18–26 a crash exception handler, and 27
 * onward a crash sync handler.
 */
package app.crashlog;

import com.moengage.core.internal.debugger.crashtracker.CrashSyncHandler;

import kotlin.jvm.functions.Function0;

/**
 * Implementing Kotlin's Function0 lets an instance be passed wherever a no-argument function
 * returning a value is expected; no text is produced until invoke runs.
 */
public final class CrashLogMessageProvider implements Function0 {
    /**
     * Selects the message in invoke; it is final, so one instance always returns the same text.
     */
    public final int type;

    public CrashLogMessageProvider(Object owner, int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Cases 1, 18, 20, 24, 28 and the default return a complete description, while the rest
        // end with a colon and a space. Some pairs, such as 3 and 4 or 12 and 13, return identical
        // text, so two codes can yield one message.
        switch (this.type) {
            case 0:
                return "Core_DebugDataLocalRepositoryImpl getCrashData(): ";
            case 1:
                return "Core_DebugDataLocalRepositoryImpl getCrashData(): Empty Cursor";
            case 2:
                return "Core_DebugDataLocalRepositoryImpl getDataPoints(): ";
            case 3:
                return "Core_DebugDataLocalRepositoryImpl deleteAllCrashData(): ";
            case 4:
                return "Core_DebugDataLocalRepositoryImpl deleteAllCrashData(): ";
            case 5:
                return "Core_DebugDataLocalRepositoryImpl isCrashSynced() : ";
            case 6:
                return "Core_DebugDataLocalRepositoryImpl isCrashSynced(): ";
            case 7:
                return "Core_DebugDataLocalRepositoryImpl isCrashDataSaved() : ";
            case 8:
                return "Core_DebugDataLocalRepositoryImpl isCrashDataSaved(): ";
            case 9:
                return "Core_DebugDataLocalRepositoryImpl deleteAllSyncedCrashes(): ";
            case 10:
                return "Core_DebugDataLocalRepositoryImpl deleteExpiredSyncedCrashes(): ";
            case 11:
                return "Core_DebugDataLocalRepositoryImpl deleteExpiredSyncedCrashes(): ";
            case 12:
                return "Core_DebugDataLocalRepositoryImpl deleteCrashData(): ";
            case 13:
                return "Core_DebugDataLocalRepositoryImpl deleteCrashData(): ";
            case 14:
                return "Core_DebugDataLocalRepositoryImpl storeSyncedCrashData(): ";
            case 15:
                return "Core_DebugDataLocalRepositoryImpl storeSyncedCrashData(): ";
            case 16:
                return "Core_DebugDataLocalRepositoryImpl saveCrashData(): ";
            case 17:
                return "Core_DebugDataLocalRepositoryImpl saveCrashData(): ";
            case 18:
                return "Core_CrashExceptionHandler saveCrashLogs(): logs already synced or processed";
            case 19:
                return "Core_CrashExceptionHandler saveCrashLogs(): ";
            case 20:
                return "Core_CrashExceptionHandler uncaughtException(): processing crash";
            case 21:
                return "Core_CrashExceptionHandler uncaughtException(): ";
            case 22:
                return "Core_CrashExceptionHandler processException(): ";
            case 23:
                return "Core_CrashExceptionHandler processException(): ";
            case 24:
                return "Core_CrashExceptionHandler processException(): crash tracker not enabled for instance";
            case 25:
                return "Core_CrashExceptionHandler processException(): ";
            case 26:
                return "Core_CrashExceptionHandler saveCrashLogs(): ";
            case 27:
                // Reading CrashSyncHandler.Companion initializes CrashSyncHandler on first access;
                // the returned string does not depend on it.
                CrashSyncHandler.Companion companion = CrashSyncHandler.Companion;
                return "Core_CrashSyncHandler syncPendingCrashLogs(): ";
            case 28:
                CrashSyncHandler.Companion companion2 = CrashSyncHandler.Companion;
                return "Core_CrashSyncHandler syncPendingCrashLogs(): Crash tracker not enabled";
            // Any code not matched above, such as 29 or -1, falls here and gets the
            // no-remaining-crashes message.
            default:
                CrashSyncHandler.Companion companion3 = CrashSyncHandler.Companion;
                return "Core_CrashSyncHandler syncPendingCrashLogs(): no remaining crashes to sync";
        }
    }
}
