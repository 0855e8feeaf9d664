/*
 * Returns fixed log strings for report syncing, chosen by one integer. No text depends on runtime
 * data, so invoke() only selects a constant. Types 0 to 22, 25 and 28 each have their own case, 23
 * and 24 share one text, 26 and 27 share another, and every other value yields the data-points
 * text. Many of these strings end in ": " with nothing after it.
 */
package app.logging2;

import com.moengage.core.internal.data.reports.ReportsManager;

import kotlin.jvm.functions.Function0;

public final class SyncLogFunction implements Function0 {
    /**
     * Not range-checked: a value such as 29 or -5 is not rejected and simply returns the
     * hasDataPoints text.
     */
    public final int messageType;

    /**
     * Both constructors set only messageType. The two-argument form takes an extra first argument
     * that is not stored.
     */
    public SyncLogFunction(int type) {
        this.messageType = type;
    }

    public SyncLogFunction(Object owner, int type) {
        this.messageType = type;
    }

    @Override
    public final Object invoke() {
        switch (this.messageType) {
            // Every branch returns a string literal, so the result is never null and needs no
            // input beyond messageType.
            case 0:
                return "Core_ReportsHandler syncData() : ";
            case 1:
                return "Core_ReportsHandler syncInteractionData() : ";
            // Cases 2 to 18 read ReportsManager.INSTANCE into a local before returning, but the
            // returned constant does not depend on it.
            case 2:
                ReportsManager reportsManager = ReportsManager.INSTANCE;
                return "Core_ReportsManager backgroundSync() : Background Sync Job Completed";
            case 3:
                ReportsManager reportsManager2 = ReportsManager.INSTANCE;
                return "Core_ReportsManager backgroundSync() : ";
            case 4:
                ReportsManager reportsManager3 = ReportsManager.INSTANCE;
                return "Core_ReportsManager scheduleRetry() : Will schedule retry if required.";
            case 5:
                ReportsManager reportsManager4 = ReportsManager.INSTANCE;
                return "Core_ReportsManager scheduleRetry() : will not schedule retry, count exhausted.";
            case 6:
                ReportsManager reportsManager5 = ReportsManager.INSTANCE;
                return "Core_ReportsManager deInitialise() : ";
            case 7:
                ReportsManager reportsManager6 = ReportsManager.INSTANCE;
                return "Core_ReportsManager setupForegroundPeriodicFlush() : ";
            case 8:
                ReportsManager reportsManager7 = ReportsManager.INSTANCE;
                return "Core_ReportsManager shutDownPeriodicFlush() : ";
            // Extends case 8's method prefix with a shutdown notice, so 8 and 9 differ only after
            // the colon.
            case 9:
                ReportsManager reportsManager8 = ReportsManager.INSTANCE;
                return "Core_ReportsManager shutDownPeriodicFlush() : Shutting down scheduler.";
            case 10:
                ReportsManager reportsManager9 = ReportsManager.INSTANCE;
                return "Core_ReportsManager onAppOpen() : ";
            case 11:
                ReportsManager reportsManager10 = ReportsManager.INSTANCE;
                return "Core_ReportsManager syncDataForAllInstances() : ";
            case 12:
                ReportsManager reportsManager11 = ReportsManager.INSTANCE;
                return "Core_ReportsManager syncDataForAllInstances() : App in foreground, will not proceed.";
            case 13:
                ReportsManager reportsManager12 = ReportsManager.INSTANCE;
                return "Core_ReportsManager syncDataForAllInstances() : Timed out waiting for sync jobs to complete after 30s";
            // Uses the same method name as case 7 and adds a detail, so 7 and 14 differ only after
            // the colon.
            case 14:
                ReportsManager reportsManager13 = ReportsManager.INSTANCE;
                return "Core_ReportsManager setupForegroundPeriodicFlush() : Will sync data.";
            case 15:
                ReportsManager reportsManager14 = ReportsManager.INSTANCE;
                return "Core_ReportsManager batchData() : ";
            case 16:
                ReportsManager reportsManager15 = ReportsManager.INSTANCE;
                return "Core_ReportsManager onAppClose() : ";
            case 17:
                ReportsManager reportsManager16 = ReportsManager.INSTANCE;
                return "Core_ReportsManager backgroundSync() : app is in foreground, background sync execution not required";
            case 18:
                ReportsManager reportsManager17 = ReportsManager.INSTANCE;
                return "Core_ReportsManager backgroundSync() : Initiating background for all instances";
            case 19:
                return "Core_SyncHandler scheduleDataSending() : ";
            case 20:
                return "Core_SyncHandler onAppClose() : ";
            case 21:
                return "Core_SyncHandler instantAppCloseDataSync() : syncing data instantly, scheduling app close sync not required";
            case 22:
                return "Core_AnalyticsLocalRepositoryImpl updateBatch() : ";
            // 23 falls through to 24, so both types produce identical log lines.
            case 23:
            case 24:
                return "Core_AnalyticsLocalRepositoryImpl getPendingBatchCount() : ";
            case 25:
                return "Core_AnalyticsLocalRepositoryImpl updateSyncedDeviceAttributes(): ";
            // 26 and 27 likewise share one string.
            case 26:
            case 27:
                return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes(): ";
            case 28:
                return "Core_AnalyticsLocalRepositoryImpl deleteExpiredCachedDeviceAttributes(): ";
            // Catch-all: a mistyped or unlisted number still yields this string rather than
            // failing.
            default:
                return "Core_AnalyticsLocalRepositoryImpl hasDataPoints() : ";
        }
    }
}
