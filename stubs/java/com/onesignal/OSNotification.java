// Stand-in for OneSignal's received notification (com.onesignal:OneSignal): its data, buttons and a mutable copy.
package com.onesignal;

import org.json.JSONObject;

import java.util.List;

public class OSNotification {
    public static class ActionButton {
        public String id, text, icon;
    }

    protected JSONObject additionalData;
    protected List<ActionButton> actionButtons;

    /**
     * Stays null in this stub; the SDK fills it from the push payload.
     */
    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    public OSMutableNotification mutableCopy() {
        OSMutableNotification copy = new OSMutableNotification();
        copy.additionalData = additionalData;
        copy.actionButtons = actionButtons;
        return copy;
    }
}
