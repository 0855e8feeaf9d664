/*
 * Maps an integer label to a fixed log message covering crash reporting, background job handling,
 * user repository work and debugger utilities. No message depends on runtime data, so an instance
 * always yields the same string. Both constructors only record the label, and invoke is the only
 * place the message is chosen.
 */
package logs.core;

import com.moengage.core.internal.debugger.crashtracker.CrashSyncHandler;
import com.moengage.core.internal.debugger.crashtracker.CrashTrackerManager;

import kotlin.jvm.functions.Function0;

public final class CoreMessageSupplier implements Function0 {
    /**
     * Selects the message. Labels with no case of their own, such as 29 or -1, get the
     * attribute-lookup text returned after the switch.
     */
    public final int label;

    public CoreMessageSupplier(int i) {
        this.label = i;
    }

    public CoreMessageSupplier(Object o, int i) {
        this.label = i;
    }

    @Override
    public final Object invoke() {
        // Every case returns directly, so no label reaches another case's text except 17, which
        // shares 18's.
        switch (this.label) {
            case 0:
                {
                    CrashSyncHandler.Companion companion = CrashSyncHandler.Companion;
                    return "Core_CrashSyncHandler syncPendingCrashLogs(): failed to sync log";
                }
            case 1:
                {
                    CrashSyncHandler.Companion companion = CrashSyncHandler.Companion;
                    return "Core_CrashSyncHandler syncPendingCrashLogs(): ";
                }
            case 2:
                {
                    CrashSyncHandler.Companion companion = CrashSyncHandler.Companion;
                    return "Core_CrashSyncHandler syncPendingCrashLogsAsync(): ";
                }
            case 3:
                {
                    CrashSyncHandler.Companion companion = CrashSyncHandler.Companion;
                    return "Core_CrashSyncHandler syncPendingCrashLogsAsync(): ";
                }
            case 4:
                {
                    CrashTrackerManager manager = CrashTrackerManager.INSTANCE;
                    return "Core_CrashTrackerManager register(): ";
                }
            case 5:
                {
                    CrashTrackerManager manager = CrashTrackerManager.INSTANCE;
                    return "Core_CrashTrackerManager registerUnCaughtExceptionHandler(): ";
                }
            case 6:
                return "Core_DeviceLocalRepositoryImpl storeNotificationPermissionTrackedTime() : ";
            case 7:
                return "InApp_10.3.0_WidgetBuilder addActionToWidget() : adding focus change listener";
            case 8:
                return "InApp_10.3.0_WidgetBuilder onFocusChange() :";
            case 9:
                return "SDKDebugger_2.4.0_Utils shareText(): ";
            case 10:
                return "SDKDebugger_2.4.0_Utils getInstanceFromDeepLink() : Workspace id not present in extras.";
            case 11:
                return "SDKDebugger_2.4.0_Utils getInstanceFromDeepLink() : Instance not found.";
            case 12:
                // Labels 12 to 20 belong to the async handler. Labels 14, 17 and 18 all give the
                // same cancelAllJobs text, so editing one of them leaves the other two unchanged.
                return "Core_AsyncHandler cancelAllJobs() : waiting for thread termination";
            case 13:
                return "Core_AsyncHandler cancelAllJobs() : Timed out waiting for executors to terminate";
            case 14:
                return "Core_AsyncHandler cancelAllJobs() : ";
            case 15:
                return "Core_AsyncHandler submit() : Executor is shutdown";
            case 16:
                return "Core_AsyncHandler submit() : ";
            // Label 17 has no statement of its own and runs on into 18, giving the same text.
            case 17:
            case 18:
                return "Core_AsyncHandler cancelAllJobs() : ";
            case 19:
                return "Core_AsyncHandler execute() : Executor is shutdown";
            case 20:
                return "Core_AsyncHandler execute() : ";
            // Labels 21 to 25 are task-handler messages that end in a bare " : " separator with
            // nothing after it.
            case 21:
                return "Core_TaskHandlerImpl submitRunnable() : ";
            case 22:
                return "Core_TaskHandlerImpl cancelAllJobs(): ";
            case 23:
                return "Core_TaskHandlerImpl execute() : ";
            case 24:
                return "Core_TaskHandlerImpl executeRunnable() : ";
            case 25:
                return "Core_TaskHandlerImpl submit() : ";
            // Labels 26 to 28, together with the fallback after the switch, cover the user
            // repository.
            case 26:
                return "Core_UserLocalRepositoryImpl addOrUpdateAttribute() : ";
            case 27:
                return "Core_UserLocalRepositoryImpl removeUserConfigurationOnLogout() : ";
            case 28:
                return "Core_UserLocalRepositoryImpl isAttributePresentInCache() : ";
        }
        // Returned for every label not matched above; for example, label 40 ends up here.
        return "Core_UserLocalRepositoryImpl getAttributeByName() : ";
    }
}
