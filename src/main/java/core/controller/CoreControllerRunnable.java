/*
 * Runs one of four controller tasks on whatever thread executes it. Type 0 syncs remote
 * configuration for controller.a, type 1 performs background-mode setup, and type 2 and any other
 * value forward an app-open or app-close event to controller.g. The background-mode branch chains
 * several steps: a config sync, a check of the time elapsed since the last event sync, an optional
 * batched report flush, scheduling of the next background sync and a setup notification.
 */
package core.controller;

public final class CoreControllerRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                new com.moengage.core.internal.remoteconfig.RemoteConfigHandler().syncConfig$core_defaultRelease(this.context, this.controller.a);
                return;
            case 1:
                // 43200000 ms is 12 hours, passed as the interval argument of the sync.
                this.controller.syncConfig(this.context, 43200000L);
                // The interval is computed across all registered SDK instances, not just this
                // controller's, using the periodic background-sync key.
                long backgroundSyncInterval = com.moengage.core.internal.data.DataUtilsKt.getBackgroundSyncInterval(com.moengage.core.internal.SdkInstanceManager.INSTANCE.getAllInstances(), "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC");
                com.moengage.core.internal.CoreInstanceProvider coreInstanceProvider = com.moengage.core.internal.CoreInstanceProvider.INSTANCE;
                com.moengage.core.internal.CoreController coreController = this.controller;
                com.moengage.core.internal.model.SdkInstance sdkInstance = coreController.a;
                // The flush runs only when the last sync plus the interval is strictly below now.
                // For example, with last sync 1,000,000, interval 600,000 and now 1,700,000, the
                // sum 1,600,000 is below now, so data is batched; at now 1,600,000 it is not.
                if (coreInstanceProvider.getRepositoryForInstance$core_defaultRelease(this.context, sdkInstance).getLastEventSyncTime() + backgroundSyncInterval < com.moengage.core.internal.utils.TimeUtilsKt.currentMillis()) {
                    com.moengage.core.internal.data.reports.ReportsManager.INSTANCE.batchAndSyncData(this.context, sdkInstance, com.moengage.core.internal.data.reports.ReportSyncTriggerPoint.APP_BACKGROUND_PERIODIC_FLUSH, true);
                }
                // Scheduling and the notification run whether or not a flush happened.
                com.moengage.core.internal.data.reports.ReportsManager.INSTANCE.scheduleBackgroundSyncIfRequired(this.context, "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC");
                com.moengage.core.internal.notifier.Notifier.INSTANCE.notifySetupSdkForBackgroundMode$core_defaultRelease(sdkInstance);
                return;
            case 2:
                this.controller.g.onAppOpen(this.context);
                return;
            default:
                this.controller.g.onAppClose(this.context);
                return;
        }
    }

    /**
     * This two-argument form fixes type 0, the remote-config sync.
     */
    public CoreControllerRunnable(android.content.Context context, com.moengage.core.internal.CoreController coreController) {
        this.type = 0;
        this.context = context;
        this.controller = coreController;
    }

    public CoreControllerRunnable(com.moengage.core.internal.CoreController coreController, android.content.Context context, int i) {
        this.type = i;
        this.controller = coreController;
        this.context = context;
    }

    public final android.content.Context context;
    public final com.moengage.core.internal.CoreController controller;
    // Selects the branch taken in run()
    public final int type;
}
