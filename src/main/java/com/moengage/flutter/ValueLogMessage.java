/*
 * Produces a log value from one stored object when invoke() runs. Most selectors pass the object
 * with a fixed label to a helper, while selector 2 hands the object back unchanged.
 */
package com.moengage.flutter;

import kotlin.jvm.functions.Function0;

// Lazily builds a log message from a value; type 2 returns the value itself.
public final class ValueLogMessage implements Function0 {
    public final int type;
    public final Object key;

    /**
     * Three-argument form. It keeps the selector and the third argument.
     */
    public ValueLogMessage(int i, Object obj, Object obj2) {
        this.type = i;
        this.key = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        Object obj = this.key;
        switch (i) {
            case 0:
                MoEngageFlutterPlugin.Companion companion = MoEngageFlutterPlugin.Companion;
                return androidx.collection.a_2.j(obj, "MoEFlutter_MoEngageFlutterPlugin getUserIdentities() : ");
            case 1:
                MoEngageFlutterPlugin.Companion companion2 = MoEngageFlutterPlugin.Companion;
                return androidx.collection.a_2.j(obj, "MoEFlutter_MoEngageFlutterPlugin identifyUser() : Arguments: ");
            case 2:
                // Case 2 returns the object as is, so invoke() yields a non-string, or null,
                // whenever the stored value is one.
                return obj;
            case 3:
                return androidx.collection.a_2.j(obj, "Core_DeviceAttributeHandler storeDeviceAttribute(): unsupported data type for value ");
            case 4:
                return androidx.collection.a_2.j(obj, "Core_DeviceAttributeHandler setCustomDeviceAttribute(): unsupported data type for value ");
            default:
                return androidx.collection.a_2.j(obj, "InApp_10.3.0_InAppRepository fetchCampaignsPayload() : ");
        }
    }

    /**
     * One-argument form. It fixes the selector at 2, so invoke() returns obj itself.
     */
    public ValueLogMessage(Object obj) {
        this.type = 2;
        this.key = obj;
    }
}
