/*
 * Runs a Firebase plugin routine that receives a stored TaskCompletionSource. Type 0 goes to the
 * Crashlytics plugin, 1 and 2 to two Analytics plugin routines, and any other value to the core
 * plugin registry. Only the source is passed, so the caller holding its Task sees the routine's
 * work only through that source.
 */
package firebase.bridge;

public final class TaskCompletionRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.f(this.source);
                return;
            case 1:
                io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin.i(this.source);
                return;
            case 2:
                io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin.j(this.source);
                return;
            default:
                io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.a(this.source);
                return;
        }
    }

    /**
     * Type comes first here, before the source, unlike the other classes in this package, where it
     * comes last.
     */
    public TaskCompletionRunnable(int i, com.google.android.gms.tasks.TaskCompletionSource taskCompletionSource) {
        this.type = i;
        this.source = taskCompletionSource;
    }

    public final com.google.android.gms.tasks.TaskCompletionSource source;
    // Selects the branch taken in run()
    public final int type;
}
