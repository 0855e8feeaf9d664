/*
 * Maps an integer label to a constant log message for user id and attribute handling, nudge
 * layout, debugger state, feature usage tracking, API calls and config response parsing. The
 * stored label is the only state and is fixed at construction. invoke selects the text with a
 * switch each time it runs, so repeated calls give equal strings.
 */
package logs.repository;

import com.moengage.core.internal.featureusage.FeaturesUsageTracker;

import kotlin.jvm.functions.Function0;

public final class ConstantMessageSupplier implements Function0 {
    /**
     * Read only by invoke. Values 0 to 28 have their own cases, and all others, negatives
     * included, reach the default.
     */
    public final int label;

    public ConstantMessageSupplier(Object o, int i) {
        this.label = i;
    }

    @Override
    public final Object invoke() {
        // Every case returns, so there is no fall-through. For example, label 3 yields the
        // shared-preference text and label 99 yields the response-parser text.
        switch (this.label) {
            case 0:
                return "Core_UserLocalRepositoryImpl getUserUniqueId() : ";
            // Labels 1 to 4 name the separate ways a current user id is obtained: newly generated,
            // found in the database, read from shared preferences, or built by a fallback.
            case 1:
                return "Core_UserLocalRepositoryImpl getCurrentUserId() : Generating new unique-id";
            case 2:
                return "Core_UserLocalRepositoryImpl getCurrentUserId() : unique-id present in DB";
            case 3:
                return "Core_UserLocalRepositoryImpl getCurrentUserId() : reading unique id from shared preference.";
            case 4:
                return "Core_UserLocalRepositoryImpl getCurrentUserId() : generating unique id from fallback, something went wrong.";
            case 5:
                return "Core_UserLocalRepositoryImpl addOrUpdateAttribute() : Updating attribute";
            case 6:
                return "Core_UserLocalRepositoryImpl addOrUpdateAttribute() : Adding attribute";
            case 7:
                return "InApp_10.3.0_NudgeBuilder setPrimaryContainerDimensions() : will set primary container dimensions for nudges.";
            case 8:
                return "InApp_10.3.0_NudgeBuilder setPrimaryContainerDimensions() : ";
            // Labels 9 and 10 return identical text, as do 13 and 14. Labels 11 and 12 differ only
            // in the spacing before the colon.
            case 9:
                return "SDKDebugger_2.4.0DebuggerStateObserver onStateChange() : ";
            case 10:
                return "SDKDebugger_2.4.0DebuggerStateObserver onStateChange() : ";
            case 11:
                return "SDKDebugger_2.4.0DebuggerStateObserver deInitialise(): ";
            case 12:
                return "SDKDebugger_2.4.0DebuggerStateObserver deInitialise() : ";
            case 13:
                return "Core_CoreFeaturesProvider trackInitialisationConfigUsage(): ";
            case 14:
                return "Core_CoreFeaturesProvider trackInitialisationConfigUsage(): ";
            case 15:
                {
                    // Labels 16 and 18 share text, as do 19 and 21, while 17 and 20 each carry
                    // their own sentence.
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker addUsageInfo(): ";
                }
            case 16:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker getUsage(): ";
                }
            case 17:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker getUsage(): no need to sync feature usage";
                }
            case 18:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker getUsage(): ";
                }
            case 19:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker setupUsageTracker(): ";
                }
            case 20:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker setupUsageTracker(): resetting feature usage tracking";
                }
            case 21:
                {
                    FeaturesUsageTracker.Companion companion = FeaturesUsageTracker.Companion;
                    return "Core_FeaturesUsageTracker setupUsageTracker(): ";
                }
            // Labels 22 to 28 each name one API manager call and end in a bare separator.
            case 22:
                return "Core_ApiManager sendLog() : ";
            case 23:
                return "Core_ApiManager reportAdd() : ";
            case 24:
                return "Core_ApiManager registerUser() : ";
            case 25:
                return "Core_ApiManager configApi() : ";
            case 26:
                return "Core_ApiManager unregisterUser() : ";
            case 27:
                return "Core_ApiManager deviceAdd() : ";
            case 28:
                return "Core_ApiManager deleteUser() : ";
            // The default covers 29 and every other unmatched label with the config-response
            // parser text.
            default:
                return "Core_ResponseParser parseConfigApiResponse() : ";
        }
    }
}
