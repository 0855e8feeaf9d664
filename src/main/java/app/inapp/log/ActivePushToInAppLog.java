package app.inapp.log;

import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp;

import kotlin.jvm.functions.Function0;

/** Log message about an active Push-To-InApp campaign; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code PushToInAppEventTriggerHandler.updateActivePushToInAppOnLifecycle}</li>
 *   <li>otherwise — {@code ViewHandler.canShowInApp}</li>
 * </ul> */
public final class ActivePushToInAppLog implements Function0 {
    public final int kind;
    /**
     * Kind 0 prints the whole object; other kinds call getCampaignId() on it, so they need it to
     * be non-null.
     */
    public final ActivePushToInApp app;

    /**
     * The ctx argument is not stored.
     */
    public ActivePushToInAppLog(final Object ctx, final ActivePushToInApp app, final int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override public Object invoke() {
        switch (kind) {
            // Only 0 gives the lifecycle swap message; every other value gives the canShowInApp
            // suppression message.
            case 0: return "InApp_10.3.0_PushToInAppEventTriggerHandler updateActivePushToInAppOnLifecycle() : SHOWN swapped campaign="
                    + app;
            default: return "InApp_10.3.0_ViewHandler canShowInApp(): suppressed by active Push-To-InApp "
                    + app.getCampaignId();
        }
    }
}
