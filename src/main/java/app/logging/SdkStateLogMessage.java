/*
 * Lazily builds a log line that embeds an SdkState, with the prefix decided by the constructor
 * used. The one-argument form gives the notifier's onSdkChange text. The two-argument form gives
 * the compliance helper's updateSdkState text.
 */
package app.logging;

import com.moengage.core.internal.ComplianceHelper;
import com.moengage.core.internal.notifier.Notifier;
import com.moengage.core.model.SdkState;

import kotlin.jvm.functions.Function0;

public final class SdkStateLogMessage implements Function0 {
    public final SdkState sdkState;
    /**
     * 0 selects the notifier prefix, and any other value selects the compliance prefix.
     */
    public final int opCode;

    public SdkStateLogMessage(SdkState sdkState) {
        this.opCode = 0;
        this.sdkState = sdkState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.opCode;
        SdkState sdkState = this.sdkState;
        switch (i) {
            case 0:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onSdkChange() : " + sdkState;
            default:
                return "Core_ComplianceHelper updateSdkState(): " + sdkState;
        }
    }

    /**
     * The ComplianceHelper argument is not kept; the instance stores only opCode 1 and the state.
     */
    public SdkStateLogMessage(ComplianceHelper complianceHelper, SdkState sdkState) {
        this.opCode = 1;
        this.sdkState = sdkState;
    }
}
