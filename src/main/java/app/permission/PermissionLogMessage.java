/*
 * Formats lazy log lines for the notification-permission activity. Each message is the activity's
 * field a followed by a fixed suffix, chosen by kind, that names a lifecycle callback or a
 * permission-request outcome. Because the activity reference itself is stored, field a is read
 * when invoke runs rather than at construction. There are eleven outcomes: ten numbered kinds and
 * a default whose method name is empty.
 */
package app.permission;

import com.moengage.pushbase.internal.activity.PermissionActivity;

import kotlin.jvm.functions.Function0;

public final class PermissionLogMessage implements Function0 {
    /**
     * Selector fixed at construction. 0 and 3 to 6 are lifecycle callbacks, 1 and 2 are
     * permission-request messages, 7 to 9 are launcher outcomes, and anything else is the default.
     */
    public final int kind;
    /**
     * Every branch of invoke dereferences this reference, so it must be non-null for any kind.
     */
    public final PermissionActivity activity;

    public PermissionLogMessage(PermissionActivity permissionActivity, int i) {
        this.kind = i;
        this.activity = permissionActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                int i = PermissionActivity.c;
                // StringBuilder.append writes the string form of field a, or null, as the prefix
                // that precedes the suffix below.
                sb.append(this.activity.a);
                sb.append(" onCreate() : ");
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder();
                int i2 = PermissionActivity.c;
                sb2.append(this.activity.a);
                sb2.append(" requestNotificationPermission() : Requesting permission");
                return sb2.toString();
            case 2:
                StringBuilder sb3 = new StringBuilder();
                int i3 = PermissionActivity.c;
                sb3.append(this.activity.a);
                sb3.append(" requestNotificationPermission() : ");
                return sb3.toString();
            case 3:
                StringBuilder sb4 = new StringBuilder();
                int i4 = PermissionActivity.c;
                sb4.append(this.activity.a);
                sb4.append(" onResume() : ");
                return sb4.toString();
            case 4:
                StringBuilder sb5 = new StringBuilder();
                int i5 = PermissionActivity.c;
                sb5.append(this.activity.a);
                sb5.append(" onStart() : ");
                return sb5.toString();
            case 5:
                StringBuilder sb6 = new StringBuilder();
                int i6 = PermissionActivity.c;
                sb6.append(this.activity.a);
                sb6.append(" onStop() : ");
                return sb6.toString();
            case 6:
                StringBuilder sb7 = new StringBuilder();
                int i7 = PermissionActivity.c;
                sb7.append(this.activity.a);
                sb7.append(" onPause() : ");
                return sb7.toString();
            case 7:
                StringBuilder sb8 = new StringBuilder();
                int i8 = PermissionActivity.c;
                sb8.append(this.activity.a);
                // Kinds 7 and 8 separate granted from denied results, and kind 9 is a distinct
                // message for finishing the activity.
                sb8.append(" requestNotificationPermissionLauncher : Permission Granted.");
                return sb8.toString();
            case 8:
                StringBuilder sb9 = new StringBuilder();
                int i9 = PermissionActivity.c;
                sb9.append(this.activity.a);
                sb9.append(" requestNotificationPermissionLauncher : Permission Denied.");
                return sb9.toString();
            case 9:
                StringBuilder sb10 = new StringBuilder();
                int i10 = PermissionActivity.c;
                sb10.append(this.activity.a);
                sb10.append(" requestNotificationPermissionLauncher : Finishing activity.");
                return sb10.toString();
            // For example, kind 10 and kind -1 both produce field a followed by " () : ", with no
            // method name between the spaces.
            default:
                StringBuilder sb11 = new StringBuilder();
                int i11 = PermissionActivity.c;
                sb11.append(this.activity.a);
                sb11.append(" () : ");
                return sb11.toString();
        }
    }
}
