/*
 * Builds a log message from one string argument when invoke() is called, so no text is assembled
 * unless the entry is needed. The selector picks a fixed text tied to a plugin, in-app, core or
 * push component, and passes it together with the stored string to a formatting helper. Most cases
 * use the shared formatter's concat or surround calls. A few build the text through other helpers,
 * sometimes passing the argument more than once.
 */
package com.moengage.flutter;

import androidx.camera.camera2.impl.t_2;

import com.moengage.core.internal.CoreInternalHelper;
import com.moengage.core.internal.data.reports.ReportsManager;
import com.moengage.firebase.internal.TokenRegistrationHandler;
import com.moengage.pushbase.internal.MemoryCache;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

// Lazily builds a log message from a string argument; the type selects the message.
public final class StringArgLogMessage implements Function0 {
    /**
     * Selector. Values 0 to 28 have their own case, and every other value takes the default
     * branch.
     */
    public final int type;
    /**
     * String handed to the formatter together with the chosen fixed text. It is read at each
     * invoke().
     */
    public final String arg;

    /**
     * Three-argument form. It keeps the selector and the string.
     */
    public StringArgLogMessage(int i, String str, Object obj) {
        this.type = i;
        this.arg = str;
    }

    /**
     * Returns the built text as Object, as the generic interface requires. For example, types 11
     * and 12 pass the same fixed text and the same argument, so for any given string they produce
     * identical results.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        String str = this.arg;
        switch (i) {
            case 0:
                MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
                return LogMessageFormatter.concat("MoEFlutter_MoEngageFlutterPlugin passPushToken() : Arguments: ", str);
            case 1:
                MoEngageFlutterPlugin.Companion companion2 = MoEngageFlutterPlugin.Companion;
                return LogMessageFormatter.concat("MoEFlutter_MoEngageFlutterPlugin updateDeviceIdentifierTrackingStatus() : Arguments: ", str);
            case 2:
                MoEngageFlutterPlugin.Companion companion3 = MoEngageFlutterPlugin.Companion;
                return LogMessageFormatter.concat("MoEFlutter_MoEngageFlutterPlugin updatePushPermissionRequestCount() : Payload: ", str);
            case 3:
                MoEngageFlutterPlugin.Companion companion4 = MoEngageFlutterPlugin.Companion;
                return LogMessageFormatter.concat("MoEFlutter_MoEngageFlutterPlugin showInApp() : Arguments: ", str);
            case 4:
                return LogMessageFormatter.concat("InApp_10.3.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : removing ", str);
            case 5:
                return LogMessageFormatter.concat("InApp_10.3.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : view removed for ", str);
            case 6:
                CoreInternalHelper coreInternalHelper = CoreInternalHelper.INSTANCE;
                return LogMessageFormatter.concat("Core_CoreInternalHelper initialiseSDKIfNotInitialised(): ", str);
            case 7:
                // Cases 7, 8 and 19 pass the argument itself as the leading piece instead of a
                // fixed prefix. Cases 7 and 19 pass it twice.
                return t_2.j(str, " cancelWork() : Cancelling work with tag - ", str);
            case 8:
                return t_2.i(str, " cancelWork() : ");
            case 9:
                return LogMessageFormatter.concat("Core_Utils getSha256ForString() : Hashing with SHA-256 failed for ", str);
            case 10:
                return LogMessageFormatter.concat("Core_Utils isIsoDate() : Not an ISO Date String ", str);
            case 11:
                return LogMessageFormatter.concat("Core_TimeUtils isDate() : Could not convert string to date: ", str);
            case 12:
                return LogMessageFormatter.concat("Core_TimeUtils isDate() : Could not convert string to date: ", str);
            case 13:
                return LogMessageFormatter.concat("PushBase_9.7.0_ImageHelper getBitmapFromUrl(): Downloading Image - ", str);
            case 14:
                MemoryCache.Companion companion5 = MemoryCache.Companion;
                return LogMessageFormatter.concat("PushBase_9.7.0_MemoryCache Saving image in Memory Cache - ", str);
            case 15:
                MemoryCache.Companion companion6 = MemoryCache.Companion;
                return LogMessageFormatter.concat("PushBase_9.7.0_MemoryCache removeImageFromCache(): Removing image from Cache -", str);
            case 16:
                return LogMessageFormatter.concat("PushBase_9.7.0_PushProcessor serverSyncIfRequired() : Request type: ", str);
            case 17:
                // Cases 17, 20, 24 and 25 give the formatter both a prefix and a suffix, with the
                // argument between them in the parameter list.
                return LogMessageFormatter.surround("PushBase_9.7.0_PushProcessor logNotificationImpression() : The campaign: ", str, " already exists");
            case 18:
                return LogMessageFormatter.concat("PushBase_9.7.0_StatsTracker addAttributesToProperties() : Error processing key: ", str);
            case 19:
                return t_2.j(str, " postNotification(): Posting Notification With Tag: ", str);
            case 20:
                return LogMessageFormatter.surround("Core_DataTrackingHandler trackWhitelistedEventIfRequired() : Cannot track event ", str, ", not whitelisted.");
            case 21:
                return LogMessageFormatter.concat("Core_ScreenNameTrackingHelper getActivities(): fetching activities for package ", str);
            case 22:
                return LogMessageFormatter.concat("Core_RemoteConfigHandler loadConfig() : Stored Config: ", str);
            case 23:
                return LogMessageFormatter.concat("Core_CoreRepository syncReports() : Syncing reports: requestId: ", str);
            case 24:
                return LogMessageFormatter.surround("Core_DeviceAttributeHandler setCustomDeviceAttribute() : Can't track attribute ", str, " due to size limit");
            case 25:
                return LogMessageFormatter.surround("Core_DeviceAttributeHandler setCustomDeviceAttribute(): ", str, " device attribute added.");
            case 26:
                TokenRegistrationHandler tokenRegistrationHandler = TokenRegistrationHandler.INSTANCE;
                // Case 26 takes its leading piece from a static field of the token handler instead
                // of from a literal.
                return androidx.collection.a_2.l(new StringBuilder(), TokenRegistrationHandler.a, " processPushToken() : Token: ", str);
            case 27:
                return LogMessageFormatter.concat("PushBase_9.7.0_PermissionHandler trackNotificationStatusChangeEvent() : Event to track: ", str);
            case 28:
                return LogMessageFormatter.concat("Core_BatchHelper getBatchData() : encoded batch: ", str);
            // The default covers 29 and any out-of-range selector, so no selector is left without
            // a branch.
            default:
                ReportsManager reportsManager = ReportsManager.INSTANCE;
                return LogMessageFormatter.concat("Core_ReportsManager backgroundSync() : SyncType: ", str);
        }
    }

    /**
     * Takes the string first. It keeps the same state as the three-argument constructor.
     */
    public StringArgLogMessage(String str, int i) {
        this.type = i;
        this.arg = str;
    }
}
