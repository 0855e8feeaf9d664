/*
 * Runs one of three SDK actions, picked by opCode, on whatever thread executes this Runnable:
 * identifying the user through the instance's core controller, logging a push notification
 * impression, or showing a triggered in-app message. The constructors store the context, SDK
 * instance and map in final fields, and run() passes them to the chosen call.
 */
package app.actions;

import android.content.Context;

import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.core.internal.CoreInstanceProvider;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.inapp.internal.ViewBuilder;
import com.moengage.pushbase.MoEPushHelper;
import com.moengage.pushbase.internal.PushProcessor;

import java.util.Map;

public final class ActionDispatcher implements Runnable {
    public final Context context;
    public final SdkInstance instance;
    public final Map data;
    /**
     * Selects the action in run(). 0 identifies the user and 1 logs a notification impression. Any
     * other value, including the 2 set by the three-argument constructor, shows a triggered
     * in-app.
     */
    public final int opCode;

    public ActionDispatcher(SdkInstance sdkInstance, Context context, Map map, int i) {
        this.opCode = i;
        this.instance = sdkInstance;
        this.context = context;
        this.data = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.opCode;
        Map map = this.data;
        SdkInstance sdkInstance = this.instance;
        Context context = this.context;
        switch (i) {
            case 0:
                MoEAnalyticsHelper.INSTANCE.getClass();
                // Looks up the core controller for this particular SDK instance, then passes it
                // the context and the map.
                CoreInstanceProvider.INSTANCE
                        .getControllerForInstance$core_defaultRelease(sdkInstance)
                        .identifyUser$core_defaultRelease(context, map);
                return;
            case 1:
                MoEPushHelper.Companion companion = MoEPushHelper.Companion;
                new PushProcessor(sdkInstance).logNotificationImpression(context, map);
                return;
            default:
                new ViewBuilder(context, sdkInstance).showTriggeredInApp(map);
                return;
        }
    }

    /**
     * Fixes opCode at 2, so run() takes the default branch and shows a triggered in-app built from
     * the map.
     */
    public ActionDispatcher(Context context, SdkInstance sdkInstance, Map map) {
        this.opCode = 2;
        this.context = context;
        this.instance = sdkInstance;
        this.data = map;
    }
}
