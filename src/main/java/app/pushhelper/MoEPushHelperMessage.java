/*
 * Builds log messages for push helper operations only when invoke() runs. Each message is the
 * helper's field a followed by fixed text picked by kind. Several kinds share identical text: 0
 * and 2 both give the logNotificationClick() not-initialised message, 1 and 3 the same prefix with
 * an empty detail, and 7 and 8 the registerMessageListener() message. Because each case holds its
 * own copy of the text, editing one of a pair does not change the other.
 */
package app.pushhelper;

import com.moengage.pushbase.MoEPushHelper;

import kotlin.jvm.functions.Function0;

public final class MoEPushHelperMessage implements Function0 {
	public final int kind;
	public final MoEPushHelper helper;
	public MoEPushHelperMessage(final MoEPushHelper moEPushHelper, final int i) {
		this.kind = i;
		this.helper = moEPushHelper;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		MoEPushHelper helper = this.helper;
		// Every branch appends helper.a first and reads it when invoke() runs, not at
		// construction. So if a differs between calls, each message shows its current value.
		switch (i) {
			case 0: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" logNotificationClick() : Instance not initialised, cannot process further");
				return builder.toString();
			}
			case 1: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" isFromMoEngagePlatform() : ");
				return builder.toString();
			}
			case 2: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" logNotificationClick() : Instance not initialised, cannot process further");
				return builder.toString();
			}
			case 3: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" isFromMoEngagePlatform() : ");
				return builder.toString();
			}
			// Kind 4 is the message for a permission grant that is ignored below Android 13.
			case 4: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" onPushPermissionGranted() : Below Android 13, ignoring");
				return builder.toString();
			}
			// Kind 5 is only a prefix for pushPermissionResponse(), with no detail after the
			// colon.
			case 5: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" pushPermissionResponse() : ");
				return builder.toString();
			}
			case 6: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" logNotificationReceived() : Instance not initialised, cannot process further");
				return builder.toString();
			}
			case 7: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" registerMessageListener() : Instance not initialised, cannot process further");
				return builder.toString();
			}
			case 8: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" registerMessageListener() : Instance not initialised, cannot process further");
				return builder.toString();
			}
			// Reached for any kind outside 0 to 8, such as 9 or -1. The text reports an Intent
			// without extras.
			default: {
				MoEPushHelper.Companion companion = MoEPushHelper.Companion;
				StringBuilder builder = new StringBuilder();
				builder.append(helper.a).append(" logNotificationClick() : Intent does not have extras, i.e. not payload. Returning");
				return builder.toString();
			}
		}
	}
}
