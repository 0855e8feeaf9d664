/*
 * Defers one of four static Crashlytics plugin routines, each given the stored callback and plugin
 * instance. Types 0, 1 and 2 select three of them, and any other value selects the fourth. No
 * other data is passed, so instances differ only in callback, plugin and type.
 */
package firebase.bridge;

public final class CrashlyticsPluginRunnable implements Runnable {
    @Override
    public final void run() {
        // The mapping is not alphabetical: 0 runs m, 1 runs a, 2 runs c and the rest run j, so
        // check this switch before adding a type.
        switch (this.type) {
            case 0:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.m(this.callback, this.plugin);
                return;
            case 1:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.a(this.callback, this.plugin);
                return;
            case 2:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.c(this.callback, this.plugin);
                return;
            default:
                io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.j(this.callback, this.plugin);
                return;
        }
    }

    public CrashlyticsPluginRunnable(kotlin.jvm.functions.Function1 function1, io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin flutterFirebaseCrashlyticsPlugin, int i) {
        this.type = i;
        this.callback = function1;
        this.plugin = flutterFirebaseCrashlyticsPlugin;
    }

    public final io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin plugin;
    public final kotlin.jvm.functions.Function1 callback;
    // Selects the branch taken in run()
    public final int type;
}
