/*
 * Builds a log line, only when invoke() is called, from the notifier's tag, an operation name
 * chosen by kind, and the tracked Data captured at construction. Kind 0 names onEventTracked() and
 * any other kind names onUserAttributeTracked().
 */
package app.tracking;

import com.moengage.core.internal.collection.Data;
import com.moengage.core.internal.notifier.BaseNotifier;
import com.moengage.core.internal.notifier.action.ActionNotifier;

import kotlin.jvm.functions.Function0;

public final class ActionTrackingMessage implements Function0 {
	public final int kind;
	public final ActionNotifier notifier;
	public final Data data;
	public ActionTrackingMessage(final ActionNotifier actionNotifier, final Data data, final int i) {
		this.kind = i;
		this.notifier = actionNotifier;
		this.data = data;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		Data data = this.data;
		BaseNotifier notifierRef = notifier;
		switch (i) {
			case 0: {
				ActionNotifier.Companion companion = ActionNotifier.Companion;
				// String concatenation turns data into text through its toString(), or into the
				// word null if data is null. For example, the result is the tag, then "
				// onEventTracked() : Data: ", then that text.
				return notifierRef.getTag() + " onEventTracked() : Data: " + data;
			}
			default: {
				ActionNotifier.Companion companion = ActionNotifier.Companion;
				return notifierRef.getTag() + " onUserAttributeTracked() : Data: " + data;
			}
		}
	}
}
