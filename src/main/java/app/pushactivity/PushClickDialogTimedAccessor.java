/*
 * Defers a static PushClickDialogTracker call on a tracker and a long, both captured at
 * construction. Kind 0 calls D and any other kind calls z, and invoke() returns whatever that call
 * returns.
 */
package app.pushactivity;

import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

public final class PushClickDialogTimedAccessor implements Function0 {
	public final int kind;
	public final PushClickDialogTracker tracker;
	public final long time;
	public PushClickDialogTimedAccessor(final PushClickDialogTracker pushClickDialogTracker, final long j, final int i) {
		this.kind = i;
		this.tracker = pushClickDialogTracker;
		this.time = j;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		long time = this.time;
		PushClickDialogTracker tracker = this.tracker;
		switch (i) {
			case 0:
				return PushClickDialogTracker.D(tracker, time);
			default:
				return PushClickDialogTracker.z(tracker, time);
		}
	}
}
