/*
 * Defers a static PushTracker call on the captured tracker and returns its result. Kind 0 calls r,
 * kind 1 calls t, and every other kind calls s.
 */
package app.pushactivity;

import com.moengage.pushbase.activities.PushTracker;

import kotlin.jvm.functions.Function0;

public final class PushTrackerAccessor implements Function0 {
	public final int kind;
	public final PushTracker tracker;
	public PushTrackerAccessor(final PushTracker pushTracker, final int i) {
		this.kind = i;
		this.tracker = pushTracker;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		PushTracker tracker = this.tracker;
		switch (i) {
			case 0:
				return PushTracker.r(tracker);
			case 1:
				return PushTracker.t(tracker);
			default:
				return PushTracker.s(tracker);
		}
	}
}
