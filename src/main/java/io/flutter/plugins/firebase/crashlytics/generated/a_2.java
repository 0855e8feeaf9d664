/*
 * Routes incoming BasicMessageChannel messages to one of ten static handlers on
 * FirebaseCrashlyticsHostApi.Companion, chosen by a selector that is fixed at construction.
 * onMessage passes the stored api, the raw message and the reply through unchanged. Decoding the
 * message and sending the reply are left to the chosen handler.
 */
package io.flutter.plugins.firebase.crashlytics.generated;

import io.flutter.plugin.common.BasicMessageChannel;

public final class a_2 implements BasicMessageChannel.MessageHandler {
    /**
     * Picks the Companion handler: 0 to 8 select fixed methods, and any other value, such as 9 or
     * -1, goes to the call after the switch.
     */
    public final int selector;
    public final FirebaseCrashlyticsHostApi api;

    public a_2(FirebaseCrashlyticsHostApi api, int selector) {
        this.selector = selector;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Each case returns right after its call, so exactly one handler runs for each message.
        switch (this.selector) {
            case 0:
                FirebaseCrashlyticsHostApi.Companion.h(api, message, reply);
                return;
            case 1:
                FirebaseCrashlyticsHostApi.Companion.q(api, message, reply);
                return;
            case 2:
                FirebaseCrashlyticsHostApi.Companion.d(api, message, reply);
                return;
            case 3:
                FirebaseCrashlyticsHostApi.Companion.j(api, message, reply);
                return;
            case 4:
                FirebaseCrashlyticsHostApi.Companion.m(api, message, reply);
                return;
            case 5:
                FirebaseCrashlyticsHostApi.Companion.k(api, message, reply);
                return;
            case 6:
                FirebaseCrashlyticsHostApi.Companion.r(api, message, reply);
                return;
            case 7:
                FirebaseCrashlyticsHostApi.Companion.a(api, message, reply);
                return;
            case 8:
                FirebaseCrashlyticsHostApi.Companion.o(api, message, reply);
                return;
        }
        // Fallback for every selector outside 0 to 8.
        FirebaseCrashlyticsHostApi.Companion.n(api, message, reply);
    }
}
