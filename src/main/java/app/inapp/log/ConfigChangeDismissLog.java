/*
 * Builds a ConfigurationChangeHandler log line from the handler's a field and a boolean. Kind 0
 * labels it as dismissing nudge campaigns and clearing the cache. Any other kind labels it as a
 * configuration change.
 */
package app.inapp.log;

import com.moengage.inapp.internal.ConfigurationChangeHandler;

import kotlin.jvm.functions.Function0;

/** Log message of {@link ConfigurationChangeHandler} with a boolean; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code dismissAndReRenderNudgeCampaignsIfRequired}</li>
 *   <li>otherwise — {@code onConfigurationChanged}</li>
 * </ul> */
public final class ConfigChangeDismissLog implements Function0 {
    public final int kind;
    public final ConfigurationChangeHandler handler;
    /**
     * Captured when the object is built, so the message shows the flag as it was then. The
     * handler's a field, by contrast, is read only when invoke runs.
     */
    public final boolean shouldDismiss;

    public ConfigChangeDismissLog(final ConfigurationChangeHandler handler, final boolean shouldDismiss,
                            final int kind) {
        this.kind = kind;
        this.handler = handler;
        this.shouldDismiss = shouldDismiss;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
                // Both branches end with a space after the boolean. For example, kind 0 with true
                // ends in "shouldDismissInApp: true ".
                return handler.a + " dismissAndReRenderNudgeCampaignsIfRequired() : "
                        + "Dismissing Nudge InApp campaigns & Clearing Cache, shouldDismissInApp: " + shouldDismiss + " ";
            default:
                return handler.a + " onConfigurationChanged() : " + shouldDismiss + " ";
        }
    }
}
