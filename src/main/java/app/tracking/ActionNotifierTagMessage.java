/*
 * Builds a log prefix from the notifier's tag only when invoke() is called. Kind 0 names
 * onEventTracked() and any other kind names onUserAttributeTracked(), each ending in " : " with
 * nothing after. getTag() is called through the BaseNotifier type, so an override in
 * ActionNotifier still applies by virtual dispatch.
 */
package app.tracking;

import com.moengage.core.internal.notifier.BaseNotifier;
import com.moengage.core.internal.notifier.action.ActionNotifier;

import kotlin.jvm.functions.Function0;

public final class ActionNotifierTagMessage implements Function0 {
	public final int kind;
	public final ActionNotifier notifier;
	public ActionNotifierTagMessage(final ActionNotifier actionNotifier, final int i) {
		this.kind = i;
		this.notifier = actionNotifier;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		BaseNotifier notifierRef = notifier;
		switch (i) {
			case 0: {
				ActionNotifier.Companion companion = ActionNotifier.Companion;
				return notifierRef.getTag() + " onEventTracked() : ";
			}
			default: {
				ActionNotifier.Companion companion = ActionNotifier.Companion;
				return notifierRef.getTag() + " onUserAttributeTracked() : ";
			}
		}
	}
}
