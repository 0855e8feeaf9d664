/*
 * Reports an uninitialised SDK to a FailureCallback: each invoke passes a newly created
 * SdkNotInitializedException to onFailure and then returns Unit.INSTANCE, the Kotlin unit value
 * that a Function0 of Unit returns.
 */
package app.inapp;

import com.moengage.core.exceptions.SdkNotInitializedException;
import com.moengage.core.listeners.FailureCallback;
import com.moengage.inapp.MoEInAppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SdkNotInitializedFailureNotifier implements Function0 {
    public final int kind;
    public final FailureCallback callback;

    public SdkNotInitializedFailureNotifier(FailureCallback failureCallback, int i) {
        this.kind = i;
        this.callback = failureCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        FailureCallback failureCallback = this.callback;
        MoEInAppHelper.Companion companion = MoEInAppHelper.Companion;
        // All four branches do the same thing, so kind has no effect on behaviour; a null callback
        // throws NullPointerException here on invoke, not at construction.
        switch (kind) {
            case 0:
                failureCallback.onFailure(new SdkNotInitializedException());
                return Unit.INSTANCE;
            case 1:
                failureCallback.onFailure(new SdkNotInitializedException());
                return Unit.INSTANCE;
            case 2:
                failureCallback.onFailure(new SdkNotInitializedException());
                return Unit.INSTANCE;
            default:
                failureCallback.onFailure(new SdkNotInitializedException());
                return Unit.INSTANCE;
        }
    }
}
