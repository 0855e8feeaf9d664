/*
 * Supplies constant diagnostic strings through Kotlin's no-argument function interface, so the
 * text is produced only when invoke() is called. The selector given at construction picks the
 * string. Selectors 0 to 23 label plugin lifecycle and method-call handlers, while 24 and up label
 * in-app view and system-bar helpers. The instance holds no other state, so repeated calls return
 * the same text.
 */
package com.moengage.flutter;

import com.moengage.inapp.internal.engine.SystemBarInsetsHelper;

import kotlin.jvm.functions.Function0;

// Lazily returns a fixed log message; the type selects the message.
public final class PluginLogMessage implements Function0 {
    /**
     * Fixed selector. Values 0 to 28 have their own case, and any other value falls to the default
     * branch.
     */
    public final int type;

    /**
     * One-argument form. It stores only the selector and makes no range check.
     */
    public PluginLogMessage(int i) {
        this.type = i;
    }

    /**
     * Returns the chosen String as Object to fit the generic interface. For example, type 3 gives
     * the initPlugin() "Initializing" line, and type 30 gives the generateBitmapFromRes() prefix
     * from the default branch.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin optOutTracking() : ";
            case 1:
                MoEngageFlutterPlugin.Companion companion2 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromActivityForConfigChanges() : Detached From Activity for Config changes";
            case 2:
                MoEngageFlutterPlugin.Companion companion3 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin getSelfHandledInApp() : ";
            case 3:
                MoEngageFlutterPlugin.Companion companion4 = MoEngageFlutterPlugin.Companion;
                // Cases 3, 4 and 5 all name initPlugin(). Cases 3 and 4 carry a fixed note, while
                // 5 is the bare prefix.
                return "MoEFlutter_MoEngageFlutterPlugin initPlugin(): Initializing MoEngage Flutter Plugin";
            case 4:
                MoEngageFlutterPlugin.Companion companion5 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin initPlugin()  Adding App Background Listener: ";
            case 5:
                MoEngageFlutterPlugin.Companion companion6 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin initPlugin()  : ";
            case 6:
                MoEngageFlutterPlugin.Companion companion7 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin updateSdkState() : ";
            case 7:
                MoEngageFlutterPlugin.Companion companion8 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin requestPushPermission() :";
            case 8:
                MoEngageFlutterPlugin.Companion companion9 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin resetAppContext() : ";
            case 9:
                MoEngageFlutterPlugin.Companion companion10 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setAppStatus() : ";
            case 10:
                MoEngageFlutterPlugin.Companion companion11 = MoEngageFlutterPlugin.Companion;
                // Case 10 is a complete status line reporting that initialisation finished. Most
                // of its neighbours end in a colon with nothing after it.
                return "MoEFlutter_MoEngageFlutterPlugin onInitialised() : MoEngage Flutter plugin initialised.";
            case 11:
                MoEngageFlutterPlugin.Companion companion12 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin permissionResponse() :";
            case 12:
                MoEngageFlutterPlugin.Companion companion13 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setUserAttribute() : ";
            case 13:
                MoEngageFlutterPlugin.Companion companion14 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin sendCallback() ";
            case 14:
                MoEngageFlutterPlugin.Companion companion15 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin passPushToken() : ";
            case 15:
                MoEngageFlutterPlugin.Companion companion16 = MoEngageFlutterPlugin.Companion;
                // Case 15 reports a method name with no mapping, while case 21 is the bare
                // onMethodCall() prefix. Both refer to the same handler, so the selector alone
                // tells them apart.
                return "MoEFlutter_MoEngageFlutterPlugin onMethodCall() : No mapping for this method.";
            case 16:
                MoEngageFlutterPlugin.Companion companion17 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin navigateToSettings() :";
            case 17:
                MoEngageFlutterPlugin.Companion companion18 = MoEngageFlutterPlugin.Companion;
                // Case 17 is the invalid-argument message for identifyUser(), and case 18 is its
                // plain prefix.
                return "MoEFlutter_MoEngageFlutterPlugin identifyUser() : Invalid argument";
            case 18:
                MoEngageFlutterPlugin.Companion companion19 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin identifyUser() : ";
            case 19:
                MoEngageFlutterPlugin.Companion companion20 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin updateDeviceIdentifierTrackingStatus() : ";
            case 20:
                MoEngageFlutterPlugin.Companion companion21 = MoEngageFlutterPlugin.Companion;
                return "deleteUser(): ";
            case 21:
                MoEngageFlutterPlugin.Companion companion22 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onMethodCall() : ";
            case 22:
                MoEngageFlutterPlugin.Companion companion23 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onReattachedToActivityForConfigChanges() : ReAttached To Activity for Config changes";
            case 23:
                MoEngageFlutterPlugin.Companion companion24 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onAttachedToActivity() : Attached To Activity";
            case 24:
                // From case 24 on, the strings label in-app view helpers instead of the plugin.
                // Among these, only case 27 reads a singleton before returning.
                return "InApp_10.3.0_BaseViewEngine setContainerMargin(): Setting Margin not required in Portrait Mode";
            case 25:
                return "InApp_10.3.0_BaseViewEngine setContainerMargin() : Activity is null, returning";
            case 26:
                return "InApp_10.3.0_BaseViewEngine setContainerMargin(): ";
            case 27:
                SystemBarInsetsHelper systemBarInsetsHelper = SystemBarInsetsHelper.INSTANCE;
                return "InApp_10.3.0_SystemBarInsetsHelper withWindowInsets() : ";
            case 28:
                return "InApp_10.3.0_ViewEngineUtils dismissMoEngageActivityIfNeeded() : ";
            // The default covers selector 29 and every out-of-range value, so invoke() returns a
            // string for any selector.
            default:
                return "InApp_10.3.0_ViewEngineUtils generateBitmapFromRes() : ";
        }
    }

    /**
     * Has the same effect as the one-argument form: only the selector is kept.
     */
    public PluginLogMessage(Object obj, int i) {
        this.type = i;
    }
}
