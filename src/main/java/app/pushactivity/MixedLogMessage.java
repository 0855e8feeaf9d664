/*
 * Produces one of four messages from a target object and two int values, with kind deciding how
 * target is cast and used. Kinds 0 and 1 hand the ints to static helpers on PushClickDialogTracker
 * and on OkHttp's Http2Connection.ReaderRunnable and return their result. Kinds 2 and 3 put the
 * ints into text themselves. target must be of the type its kind expects, or invoke() throws
 * ClassCastException.
 */
package app.pushactivity;

import com.moengage.core.internal.storage.database.DatabaseHelper;
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;
import com.moengage.pushbase.activities.PushClickDialogTracker;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;

public final class MixedLogMessage implements Function0 {
	public final int kind;
	public final Object target;
	public final int firstArg;
	public final int secondArg;
	public MixedLogMessage(final Object target, final int firstArg, final int secondArg, final int i) {
		this.kind = i;
		this.target = target;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		int secondArg = this.secondArg;
		int firstArg = this.firstArg;
		Object target = this.target;
		switch (i) {
			case 0: {
				PushClickDialogTracker tracker = (PushClickDialogTracker) target;
				return PushClickDialogTracker.E(tracker, firstArg, secondArg);
			}
			case 1: {
				Http2Connection connection = (Http2Connection) target;
				return Http2Connection.ReaderRunnable.b(connection, firstArg, secondArg);
			}
			case 2: {
				VideoNudgeBuilder builder = (VideoNudgeBuilder) target;
				// For example, firstArg 1 and secondArg -4 give builder.e followed by "
				// createView(): onErrorListener(): error type:1, extra: -4".
				return builder.e + " createView(): onErrorListener(): error type:" + firstArg + ", extra: " + secondArg;
			}
			default: {
				DatabaseHelper helper = (DatabaseHelper) target;
				int ignoredValue = DatabaseHelper.d;
				// Any kind other than 0 to 2 lands here. For example, 2 and 5 produce helper.c
				// followed by " onUpgrade() : Old version: 2, New version: 5".
				return helper.c + " onUpgrade() : Old version: " + firstArg + ", New version: " + secondArg;
			}
		}
	}
}
