/*
 * Delays one of two listener callbacks for a notification until invoke() runs. Type 0 reports the
 * notification as cleared to the message listener cached for the handler's instance. Any other
 * type reports it as posted through the handler's own callback object. Both paths pass the stored
 * context and bundle and return Unit.
 */
package app.log;

import android.content.Context;
import android.os.Bundle;

import com.moengage.pushbase.internal.NotificationHandler;
import com.moengage.pushbase.internal.PushBaseInstanceProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationCallbackAction implements Function0 {
    public final Bundle metaData;
    public final Context context;
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final NotificationHandler handler;

    public NotificationCallbackAction(NotificationHandler notificationHandler, Context context, Bundle bundle, int type) {
        this.type = type;
        this.handler = notificationHandler;
        this.context = context;
        this.metaData = bundle;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The cached listener is looked up when invoke() runs, not when the action is
                // built.
                PushBaseInstanceProvider.INSTANCE.getCacheForInstance(this.handler.a).getMessageListener().onNotificationCleared(this.context, this.metaData);
                return Unit.INSTANCE;
            default:
                Bundle bundle = this.metaData;
                this.handler.d.onPostNotificationReceived(this.context, bundle);
                return Unit.INSTANCE;
        }
    }
}
