/*
 * Builds push-callback log messages by pairing a value read from the listener with a fixed suffix
 * chosen by an integer type code. The listener and code are stored at construction. invoke picks
 * the suffix and passes the prefix, the suffix and a new StringBuilder to
 * LogMessageFormatter.concat, then returns its result.
 */
package app.pushlog;

import com.moengage.pushbase.push.PushMessageListener;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

public final class PushCallbackMessage implements Function0 {
    /**
     * Read each time invoke runs rather than at construction, so a null listener fails only when a
     * message is built.
     */
    public final PushMessageListener listener;
    public final int type;

    public PushCallbackMessage(PushMessageListener pushMessageListener, int i) {
        this.type = i;
        this.listener = pushMessageListener;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        StringBuilder builder;
        String prefix;
        String suffix;
        // Every branch makes its own StringBuilder, so repeated or concurrent invoke calls never
        // share a builder.
        switch (this.type) {
            case 0:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onNotificationReceived() : Callback for notification received.";
                break;
            case 1:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onNotificationClick() : ";
                break;
            case 2:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onCreateNotification() : ";
                break;
            case 3:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onPostNotificationReceived() : Callback after notification shown";
                break;
            case 4:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " getIntentFlags() : ";
                break;
            case 5:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onNotificationCleared() : Callback for notification cleared.";
                break;
            case 6:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " isNotificationRequired() : ";
                break;
            // Any code outside 0–6, such as 7 or -1, selects the self-handled notification suffix.
            default:
                builder = new StringBuilder();
                prefix = this.listener.a;
                suffix = " onSelfHandledNotificationReceived() : Callback for self-handled notification received.";
                break;
        }
        return LogMessageFormatter.concat(prefix, suffix, builder);
    }
}
