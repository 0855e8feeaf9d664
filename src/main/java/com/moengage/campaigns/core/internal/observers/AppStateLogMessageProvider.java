/*
 * Builds one log message string on demand from a piece of app-state data, as a Kotlin Function0
 * that can be handed to a logger and called later. The selector is fixed at construction and picks
 * the message prefix naming the observer or notifier the message belongs to. The stored data is
 * then appended to that prefix. The one-argument constructor always uses selector 8, the
 * notifier's message. The three-argument constructor takes the selector from its caller and keeps
 * only the data and the selector.
 */
package com.moengage.campaigns.core.internal.observers;

import com.moengage.core.internal.notifier.BaseData;
import com.moengage.core.internal.notifier.appstate.AppStateData;
import com.moengage.core.internal.notifier.appstate.AppStateObserver;
import com.moengage.core.internal.notifier.appstate.GlobalAppStateNotifier;
import com.moengage.firebase.internal.observer.GlobalFcmStateObserver;
import com.moengage.inapp.internal.observers.GlobalInAppStateObserver;
import com.moengage.inapp.internal.observers.InAppStateObserver;
import com.moengage.pushbase.internal.observers.GlobalPushBaseStateObserver;
import com.moengage.pushbase.internal.observers.PushBaseStateObserver;

import kotlin.jvm.functions.Function0;

public final class AppStateLogMessageProvider implements Function0 {
    /**
     * Values 0 to 10 select a named message; any other value, negative ones included, gets the
     * final FCM observer message.
     */
    public final int selector;
    /**
     * Appended through StringBuilder.append(Object), so it shows up as its toString text, and in
     * the branches that append it directly a null prints as "null".
     */
    public final AppStateData data;

    public AppStateLogMessageProvider(AppStateData appStateData) {
        this.selector = 8;
        this.data = appStateData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.selector;
        // The data is used only through its BaseData type, both for its text form and for
        // getShouldHandleAsync.
        BaseData baseData = this.data;
        switch (i) {
            case 0:
                GarviVoStateObserver.Companion companion = GarviVoStateObserver.Companion;
                return new StringBuilder().append("CAMPAIGNS_CORE_1.6.0_GarviVoStateObserver onStateChange() : ").append(baseData).toString();
            case 1:
                GlobalInAppStateObserver.Companion companion2 = GlobalInAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange() : ").append(baseData).toString();
            case 2:
                GlobalInAppStateObserver.Companion companion3 = GlobalInAppStateObserver.Companion;
                // Cases 2 to 6 produce identical text: the shouldHandleAsync flag followed by a
                // trailing space, not the whole data object.
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ").append(baseData.getShouldHandleAsync()).append(" ").toString();
            case 3:
                GlobalInAppStateObserver.Companion companion4 = GlobalInAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ").append(baseData.getShouldHandleAsync()).append(" ").toString();
            case 4:
                GlobalInAppStateObserver.Companion companion5 = GlobalInAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ").append(baseData.getShouldHandleAsync()).append(" ").toString();
            case 5:
                GlobalInAppStateObserver.Companion companion6 = GlobalInAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ").append(baseData.getShouldHandleAsync()).append(" ").toString();
            case 6:
                GlobalInAppStateObserver.Companion companion7 = GlobalInAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ").append(baseData.getShouldHandleAsync()).append(" ").toString();
            case 7:
                InAppStateObserver.Companion companion8 = InAppStateObserver.Companion;
                return new StringBuilder().append("InApp_10.3.0_InAppStateObserver onStateChange() : ").append(baseData).toString();
            case 8:
                // This is the only message that names the notifier rather than an observer, and it
                // is the one the single-argument constructor selects.
                GlobalAppStateNotifier globalAppStateNotifier = GlobalAppStateNotifier.INSTANCE;
                return new StringBuilder().append("Core_GlobalAppStateNotifier notifyObservers() : Notifying observers - ").append(baseData).toString();
            case 9:
                GlobalPushBaseStateObserver.Companion companion9 = GlobalPushBaseStateObserver.Companion;
                return new StringBuilder().append("PushBase_9.7.0_GlobalPushBaseStateObserver onStateChange() : ").append(baseData).toString();
            case 10:
                PushBaseStateObserver.Companion companion10 = PushBaseStateObserver.Companion;
                return new StringBuilder().append("PushBase_9.7.0_PushBaseStateObserver onStateChange() : ").append(baseData).toString();
            default:
                // Covers every selector outside 0 to 10.
                GlobalFcmStateObserver.Companion companion11 = GlobalFcmStateObserver.Companion;
                return new StringBuilder().append("FCM_8.4.0_GlobalFcmStateObserver onStateChange() : ").append(baseData).toString();
        }
    }

    /**
     * The observer argument is accepted but not stored, so the message text depends only on the
     * selector and the data.
     */
    public AppStateLogMessageProvider(AppStateObserver observer, AppStateData appStateData, int i) {
        this.selector = i;
        this.data = appStateData;
    }
}
