package app.inapp.log;

import com.moengage.inapp.internal.MetaSyncManager;

import kotlin.jvm.functions.Function0;

/** Log message reading the state of a {@link MetaSyncManager}; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code triggerPendingSync()}</li>
 *   <li>1 — {@code syncMeta()}</li>
 *   <li>otherwise — {@code fetchUserIdentitiesAndSyncMeta()}</li>
 * </ul> */
public final class MetaSyncLog implements Function0 {
    public final int kind;
    public final MetaSyncManager manager;

    public MetaSyncLog(final MetaSyncManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    /**
     * The size of manager.g is taken when the message is built, not when this object was created,
     * so the count can differ from the state at the call site.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0:
                return "InApp_10.3.0_MetaSyncManager triggerPendingSync(): pendingImmediateSyncs: " + manager.g.size();
            case 1:
                return "InApp_10.3.0_MetaSyncManager syncMeta(): pendingImmediateSyncs: " + manager.g.size();
            default:
                // Any kind other than 0 or 1 reads manager.e and manager.f instead of the
                // pending-sync count.
                return "InApp_10.3.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta(): user identity: " + manager.e
                        + ", uid: " + manager.f;
        }
    }
}
