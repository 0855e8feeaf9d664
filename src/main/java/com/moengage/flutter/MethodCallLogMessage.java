/*
 * Builds log text from a Flutter MethodCall only when invoke() runs, so the call's details are
 * turned into a string lazily. The selector picks the method label, and the stored call supplies
 * the detail added after it.
 */
package com.moengage.flutter;

import io.flutter.plugin.common.MethodCall;

import kotlin.jvm.functions.Function0;

// Lazily builds a log message from a Flutter method call; the type selects the message.
public final class MethodCallLogMessage implements Function0 {
    /**
     * Selector. Values 0 to 5 have their own case, and any other value gives the deleteUser()
     * text.
     */
    public final int type;
    /**
     * Held by reference and read at each invoke(), so the text reflects the call as it is when the
     * message is built.
     */
    public final MethodCall call;

    public MethodCallLogMessage(MoEngageFlutterPlugin moEngageFlutterPlugin, MethodCall methodCall, int i) {
        this.type = i;
        this.call = methodCall;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        MethodCall methodCall = this.call;
        // String concatenation turns a null arguments value into the text "null", so no case fails
        // on missing arguments. A null call, however, would throw NullPointerException in every
        // case that reads one of its fields.
        switch (i) {
            case 0:
                MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin getSelfHandledInApps() : Arguments: " + methodCall.arguments;
            case 1:
                MoEngageFlutterPlugin.Companion companion2 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin showNudge() : Arguments: " + methodCall.arguments;
            case 2:
                MoEngageFlutterPlugin.Companion companion3 = MoEngageFlutterPlugin.Companion;
                // Case 2 appends the whole call object rather than its arguments, so this text
                // comes from MethodCall's toString().
                return "MoEFlutter_MoEngageFlutterPlugin selfHandledCallback() : Arguments: " + methodCall;
            case 3:
                MoEngageFlutterPlugin.Companion companion4 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin updatePushPermissionRequestCount() : Arguments: " + methodCall.arguments;
            case 4:
                MoEngageFlutterPlugin.Companion companion5 = MoEngageFlutterPlugin.Companion;
                // Case 4 reports the method name instead of the arguments, which makes it the
                // entry that records which channel method arrived.
                return "MoEFlutter_MoEngageFlutterPlugin onMethodCall() : method:  " + methodCall.method;
            case 5:
                MoEngageFlutterPlugin.Companion companion6 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin permissionResponse() : Arguments: " + methodCall.arguments;
            default:
                MoEngageFlutterPlugin.Companion companion7 = MoEngageFlutterPlugin.Companion;
                return "MoEFlutter_MoEngageFlutterPlugin deleteUser() : Arguments: " + methodCall.arguments;
        }
    }
}
