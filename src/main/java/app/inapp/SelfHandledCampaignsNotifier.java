/*
 * Calls onCampaignsAvailable with null on the held SelfHandledCampaignsAvailableListener each time
 * invoke runs, and returns Unit.INSTANCE to meet the Function0 contract.
 */
package app.inapp;

import com.moengage.inapp.MoEInAppHelper;
import com.moengage.inapp.listeners.SelfHandledCampaignsAvailableListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelfHandledCampaignsNotifier implements Function0 {
    public final int kind;
    public final SelfHandledCampaignsAvailableListener listener;

    public SelfHandledCampaignsNotifier(SelfHandledCampaignsAvailableListener selfHandledCampaignsAvailableListener, int i) {
        this.kind = i;
        this.listener = selfHandledCampaignsAvailableListener;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        SelfHandledCampaignsAvailableListener selfHandledCampaignsAvailableListener = this.listener;
        MoEInAppHelper.Companion companion = MoEInAppHelper.Companion;
        // The kind given to the constructor only picks between two identical branches, so it never
        // changes the result; a null listener fails with NullPointerException here, not at
        // construction.
        switch (kind) {
            case 0:
                selfHandledCampaignsAvailableListener.onCampaignsAvailable(null);
                return Unit.INSTANCE;
            default:
                selfHandledCampaignsAvailableListener.onCampaignsAvailable(null);
                return Unit.INSTANCE;
        }
    }
}
