/*
 * Defers one of three static PushClickDialogTracker calls that each take the tracker and a Bundle.
 * kind chooses the call, and invoke() returns that call's result. Kind 0 picks y, kind 1 picks w,
 * and any other value picks B. Both references are captured at construction and passed on
 * unchanged.
 */
package app.pushactivity;

import android.os.Bundle;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class PushClickDialogBundleAccessor implements Function0 {
	public final int kind;
	public final PushClickDialogTracker tracker;
	public final Bundle bundle;
	public PushClickDialogBundleAccessor(final PushClickDialogTracker pushClickDialogTracker, final Bundle bundle, final int i) {
		this.kind = i;
		this.tracker = pushClickDialogTracker;
		this.bundle = bundle;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		Bundle bundle = this.bundle;
		PushClickDialogTracker tracker = this.tracker;
		switch (i) {
			case 0:
				return PushClickDialogTracker.y(tracker, bundle);
			case 1:
				return PushClickDialogTracker.w(tracker, bundle);
			default:
				return PushClickDialogTracker.B(tracker, bundle);
		}
	}
}
