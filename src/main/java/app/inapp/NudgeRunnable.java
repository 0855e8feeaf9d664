/*
 * Runs work that shows a nudge in-app at a given InAppPosition, and run takes one of two paths
 * chosen by kind, which only the constructors set. Kind 0 hands the context and position to the
 * in-app controller that InAppInstanceProvider returns for the SdkInstance. Kind 1 creates a new
 * ViewBuilder and shows the nudge through it.
 */
package app.inapp;

import android.content.Context;

import com.moengage.core.internal.model.SdkInstance;
import com.moengage.inapp.MoEInAppHelper;
import com.moengage.inapp.internal.InAppInstanceProvider;
import com.moengage.inapp.internal.ViewBuilder;
import com.moengage.inapp.model.enums.InAppPosition;

public final class NudgeRunnable implements Runnable {
    /**
     * Fixed by the constructor used: arguments in Context, SdkInstance order give 1, and
     * SdkInstance, Context order give 0.
     */
    public final int kind;
    public final Context context;
    public final InAppPosition position;
    public final SdkInstance sdkInstance;

    // Builds the nudge view directly
    public NudgeRunnable(Context context, SdkInstance sdkInstance, InAppPosition inAppPosition) {
        this.kind = 1;
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.position = inAppPosition;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        InAppPosition inAppPosition = this.position;
        SdkInstance sdkInstance = this.sdkInstance;
        Context context = this.context;
        // No exception is caught here, so a failure on either path propagates to whatever thread
        // or executor calls run.
        switch (kind) {
            case 0:
                MoEInAppHelper.Companion companion = MoEInAppHelper.Companion;
                InAppInstanceProvider.INSTANCE.getControllerForInstance$inapp_defaultRelease(sdkInstance)
                        .showNudgeIfPossible(context, inAppPosition);
                return;
            default:
                new ViewBuilder(context, sdkInstance).showNudgeInApp(inAppPosition);
                return;
        }
    }

    // Delegates to the instance's in-app controller
    public NudgeRunnable(SdkInstance sdkInstance, Context context, InAppPosition inAppPosition) {
        this.kind = 0;
        this.sdkInstance = sdkInstance;
        this.context = context;
        this.position = inAppPosition;
    }
}
