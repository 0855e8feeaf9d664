/*
 * Supplies constant diagnostic strings on demand through Kotlin's no-argument function interface,
 * so a logger only needs the text when it calls invoke(). The integer given at construction picks
 * which string invoke() returns. No other state is kept, so every call on the same instance gives
 * the same text. The strings are grouped by the component whose method they label: the event
 * emitter, the helper, the initializer and the plugin.
 */
package com.moengage.flutter;

import kotlin.jvm.functions.Function0;

// Lazily returns a fixed log message; the type selects the message.
public final class ConstantLogMessage implements Function0 {
    /**
     * Selector fixed at construction. Values 0 to 28 each have their own case in invoke(), and any
     * other value, negative or above 28, falls to the default branch.
     */
    public final int type;

    /**
     * Stores the selector with no range check, so an out-of-range value only shows up later as the
     * default string from invoke().
     */
    public ConstantLogMessage(int i) {
        this.type = i;
    }

    /**
     * Returns a String typed as Object, as the generic interface requires, so callers that need
     * text must cast it or call toString(). For example, type 6 yields the "Will try to initialize
     * the sdk." line, and type 99 yields the setupNotificationChannel() prefix from the default
     * branch.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                EventEmitterImpl.Companion companion = EventEmitterImpl.Companion;
                // Entries that end in a colon and a space carry no detail of their own, so the
                // text only identifies which method the entry came from.
                return "MoEFlutter_EventEmitterImpl emitPushEvent() : ";
            case 1:
                EventEmitterImpl.Companion companion2 = EventEmitterImpl.Companion;
                return "MoEFlutter_EventEmitterImpl emitInAppActionEvent() : ";
            case 2:
                MoEFlutterHelper.Companion companion3 = MoEFlutterHelper.Companion;
                return "MoEFlutter_MoEFlutterHelper onConfigurationChanged() : ";
            case 3:
                MoEFlutterHelper.Companion companion4 = MoEFlutterHelper.Companion;
                return "MoEFlutter_MoEFlutterHelper onConfigurationChanged() : InApp module not found.";
            case 4:
                // Cases 4 to 8 return their literal directly without reading any companion object,
                // unlike the other cases in this switch.
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance(): Initialising MoEngage SDK with file based configuration";
            case 5:
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance(): ";
            case 6:
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance() : Will try to initialize the sdk.";
            case 7:
                return "MoEFlutter_MoEInitializer initialiseDefaultInstance() : ";
            case 8:
                return "MoEFlutter_MoEInitializer getMoEngageFlutterVersion() : ";
            case 9:
                MoEngageFlutterPlugin.Companion companion5 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromEngine() : Registering MoEngageFlutterPlugin";
            case 10:
                MoEngageFlutterPlugin.Companion companion6 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin sendCallback() : ";
            case 11:
                MoEngageFlutterPlugin.Companion companion7 = MoEngageFlutterPlugin.Companion;
                // Case 11 is a complete message for the null-arguments path, while case 12 is the
                // bare prefix for the same method. Which one appears depends only on the selector
                // the caller passed.
                return "MoEFlutter_MoEngageFlutterPlugin trackEvent() : Arguments are null, cannot trackEvent";
            case 12:
                MoEngageFlutterPlugin.Companion companion8 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin trackEvent() : ";
            case 13:
                MoEngageFlutterPlugin.Companion companion9 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setAlias() : ";
            case 14:
                MoEngageFlutterPlugin.Companion companion10 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromEngine() ";
            case 15:
                MoEngageFlutterPlugin.Companion companion11 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin getSelfHandledInApps() : ";
            case 16:
                MoEngageFlutterPlugin.Companion companion12 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin passPushPayload() : ";
            case 17:
                MoEngageFlutterPlugin.Companion companion13 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin showNudge(): ";
            case 18:
                MoEngageFlutterPlugin.Companion companion14 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onAppBackground() : Detaching the Framework";
            case 19:
                MoEngageFlutterPlugin.Companion companion15 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onDetachedFromActivity() : Resetting methodChannel to `null`";
            case 20:
                MoEngageFlutterPlugin.Companion companion16 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setTimestamp() : ";
            case 21:
                MoEngageFlutterPlugin.Companion companion17 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setUserLocation() : ";
            case 22:
                MoEngageFlutterPlugin.Companion companion18 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin selfHandledCallback() : ";
            case 23:
                MoEngageFlutterPlugin.Companion companion19 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin updatePushPermissionRequestCount() :";
            case 24:
                MoEngageFlutterPlugin.Companion companion20 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onAttachedToEngine() : Registering MoEngageFlutterPlugin";
            case 25:
                MoEngageFlutterPlugin.Companion companion21 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setAppContext() : ";
            case 26:
                MoEngageFlutterPlugin.Companion companion22 = MoEngageFlutterPlugin.Companion;
                // As with trackEvent(), getUserIdentities() has two entries here: case 26 for an
                // invalid argument and case 27 as the plain prefix.
                return "MoEFlutter_MoEngageFlutterPlugin getUserIdentities() : Invalid argument";
            case 27:
                MoEngageFlutterPlugin.Companion companion23 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin getUserIdentities() : ";
            case 28:
                MoEngageFlutterPlugin.Companion companion24 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin onOrientationChanged() : ";
            // The default covers selector 29 and every value outside 0 to 28, so no selector is
            // left without a string.
            default:
                MoEngageFlutterPlugin.Companion companion25 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin setupNotificationChannel() :";
        }
    }

    /**
     * Has the same effect as the one-argument form: only the selector is stored.
     */
    public ConstantLogMessage(Object obj, int i) {
        this.type = i;
    }
}
