/*
 * Defers a call into the Crashlytics plugin, passing the stored string, callback and plugin
 * instance to one of two static plugin routines. Type 0 selects e and any other value selects b.
 * All three values are fixed at construction, so the runnable can be posted to an executor and run
 * later without further input.
 */
package firebase.bridge;

public final class CrashlyticsCallbackRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.e(this.value, this.callback, this.plugin);
                return;
            default:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.b(this.value, this.callback, this.plugin);
                return;
        }
    }

    /**
     * Arguments are string, callback, plugin, then type, and each is stored as given for use in
     * run.
     */
    public CrashlyticsCallbackRunnable(java.lang.String str, kotlin.jvm.functions.Function1 function1, io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin flutterFirebaseCrashlyticsPlugin, int i) {
        this.type = i;
        this.value = str;
        this.callback = function1;
        this.plugin = flutterFirebaseCrashlyticsPlugin;
    }

    public final io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin plugin;
    public final java.lang.String value;
    public final kotlin.jvm.functions.Function1 callback;
    // Selects the branch taken in run()
    public final int type;
}
