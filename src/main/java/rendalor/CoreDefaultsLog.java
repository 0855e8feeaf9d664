/*
 * Backs many lazy suppliers with one class. Depending on kind, invoke returns a fixed log message,
 * the result of a security-manager query, or a default configuration object. Because the return
 * type is Object, each caller must know which kind it created and cast the result to match.
 */
package rendalor;

import com.moengage.core.config.CardConfig;
import com.moengage.core.config.LogConfig;
import com.moengage.core.config.MoEngageEnvironmentConfig;
import com.moengage.core.config.NetworkRequestConfig;
import com.moengage.core.config.ProjectConfig;
import com.moengage.core.config.PushConfig;
import com.moengage.core.config.TrackingOptOutConfig;
import com.moengage.core.config.UserRegistrationConfig;

import kotlin.jvm.functions.Function0;

public final class CoreDefaultsLog implements Function0 {
    public final int kind;

    public CoreDefaultsLog(int kind) {
        this.kind = kind;
    }

    /**
     * Both constructors store only kind, so instances built either way behave identically for the
     * same kind.
     */
    public CoreDefaultsLog(Object owner, int kind) {
        this.kind = kind;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 21 yield message strings, except kind 8, which queries the security manager.
        // Kinds 22 to 28 yield default configs. Any value outside 0..28 yields the tracking
        // opt-out default.
        switch (kind) {
            case 0:
                return "Core_EventHandler shouldTrackEvent(): data tracking opted-out";
            case 1:
                return "Core_EventHandler trackEvent(): ";
            case 2:
                return "Core_EventHandler trackEvent() : Sdk disabled or Storage and Network calls are disabled";
            case 3:
                return "Core_EventUtil getDataPointJson(): ";
            case 4:
                return "Core_EventUtil formatEventAttributesForEvaluation() : ";
            case 5:
                return "Core_EventUtil transformEventAttributesForEvaluationPackage() : ";
            // Kinds 6 and 7 share one message because the first label falls through to the second
            // with no statement between them.
            case 6:
            case 7:
                return "Core_DeInitialisationHandler removeCache() : ";
            case 8:
                // Returns the result of hasModule() rather than a message string, so a caller
                // using kind 8 receives that value itself. The query runs again on every invoke.
                return com.moengage.core.internal.security.SecurityManager.INSTANCE.hasModule();
            case 9:
                return "Core_DeInitialisationHandler deInitialiseSDK() : DeInitialisation started";
            case 10:
                return "Core_DeInitialisationHandler deInitialiseSDK(): DeInitialisation completed";
            case 11:
                return "Core_DeInitialisationHandler deInitialiseSDK() : ";
            case 12:
                return "Core_DeInitialisationHandler shouldDeInitializeSDK(): ";
            case 13:
                return "Core_DeInitialisationHandler executorShutdown(): ";
            case 14:
                return "Core_DeInitialisationHandler deInitialiseModulesIfRequired() : ";
            case 15:
                return "Core_DeInitialisationHandler deInitialiseModulesIfRequired(): ";
            case 16:
                return "Core_EnvironmentHandler setupEnvironment() : No environment saved, will not switch";
            case 17:
                return "Core_EnvironmentHandler setupEnvironment() : environment has not switched.";
            case 18:
                return "Core_EnvironmentHandler setupEnvironment() : Environment switched, clearing data.";
            case 19:
                return "Core_EnvironmentHandler setupEnvironment() : data cleared.";
            case 20:
                return "Core_EnvironmentHandler setupEnvironment() : ";
            case 21:
                return "Core_EnvironmentHandler clearCachedData() : ";
            case 22:
                // Kinds 22 to 28 each ask a config class's companion for its default. This class
                // keeps no copy, so the companion is asked again on every invoke.
                return CardConfig.Companion.defaultConfig();
            case 23:
                return NetworkRequestConfig.Companion.defaultConfig();
            case 24:
                return UserRegistrationConfig.Companion.defaultConfig();
            case 25:
                return MoEngageEnvironmentConfig.Companion.defaultConfig();
            case 26:
                return ProjectConfig.Companion.defaultConfig();
            case 27:
                return PushConfig.Companion.defaultConfig();
            case 28:
                return LogConfig.Companion.defaultConfig();
            default:
                // Negative kinds also land here, so an out-of-range kind yields a
                // TrackingOptOutConfig instead of failing.
                return TrackingOptOutConfig.Companion.defaultConfig();
        }
    }
}
