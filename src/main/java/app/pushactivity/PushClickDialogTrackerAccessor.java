/*
 * Defers one of seven static PushClickDialogTracker calls that each take only the tracker. The
 * call is picked by kind and runs when invoke() is called, and its result is returned. Kinds 0
 * through 5 map to x, r, C, t, s and A in that order. Any other kind, including negatives, reaches
 * u.
 */
package app.pushactivity;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class PushClickDialogTrackerAccessor implements Function0 {
	public final int kind;
	public final PushClickDialogTracker tracker;
	public PushClickDialogTrackerAccessor(final PushClickDialogTracker pushClickDialogTracker, final int i) {
		this.kind = i;
		this.tracker = pushClickDialogTracker;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		PushClickDialogTracker tracker = this.tracker;
		switch (i) {
			case 0:
				return PushClickDialogTracker.x(tracker);
			case 1:
				return PushClickDialogTracker.r(tracker);
			case 2:
				return PushClickDialogTracker.C(tracker);
			case 3:
				return PushClickDialogTracker.t(tracker);
			case 4:
				return PushClickDialogTracker.s(tracker);
			case 5:
				return PushClickDialogTracker.A(tracker);
			default:
				return PushClickDialogTracker.u(tracker);
		}
	}
}
