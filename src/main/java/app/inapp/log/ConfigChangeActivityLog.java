package app.inapp.log;

import com.moengage.inapp.internal.ConfigurationChangeHandler;
import com.moengage.inapp.internal.repository.InAppGlobalCache;

import kotlin.jvm.functions.Function0;

/** Log message of {@link ConfigurationChangeHandler}, prefixed with its tag; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code showInAppOnConfigurationChange} (last shown general campaign)</li>
 *   <li>1 — {@code handleInAppsOnOrientationChange}</li>
 *   <li>2 — {@code updateActivityData}</li>
 *   <li>3 — {@code showInAppOnConfigurationChange}</li>
 *   <li>4 — {@code saveLastInAppShownData}</li>
 *   <li>5 — {@code clearNudgeInAppConfigCache}</li>
 *   <li>otherwise — {@code clearGeneralInAppFromConfigCache}</li>
 * </ul> */
public final class ConfigChangeActivityLog implements Function0 {
    /**
     * Values 0 to 5 have their own cases; every other value logs the
     * clearGeneralInAppFromConfigCache message.
     */
    public final int kind;
    public final ConfigurationChangeHandler handler;

    public ConfigChangeActivityLog(final ConfigurationChangeHandler handler, final int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    /**
     * Each message starts with handler.a, read at log time, followed by the method name of the
     * caller.
     */
    @Override public Object invoke() {
        switch (kind) {
            // The last shown general campaign is read from the global cache when the message is
            // built, so it reflects the cache at log time, not when this object was created.
            case 0: return handler.a + " showInAppOnConfigurationChange() : Will try to show in-app, " + InAppGlobalCache.INSTANCE.getLastShownGeneralCampaign();
            case 1: return handler.a + " handleInAppsOnOrientationChange() : Orientation of Activity is changed";
            case 2: return handler.a + " updateActivityData() : exception encountered, resetting data";
            // Kinds 3 and 5 end with a separator and no detail.
            case 3: return handler.a + " showInAppOnConfigurationChange() : ";
            case 4: return handler.a + " saveLastInAppShownData() : resetting";
            case 5: return handler.a + " clearNudgeInAppConfigCache():";
            default: return handler.a + " clearGeneralInAppFromConfigCache(): Removing General InApp From Config Cache";
        }
    }
}
