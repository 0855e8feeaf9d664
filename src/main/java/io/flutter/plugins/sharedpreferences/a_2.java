/*
 * Dispatches BasicMessageChannel messages for SharedPreferencesApi. The selector fixed at
 * construction picks one of nine static Companion handlers, and each receives the stored api, the
 * message and the reply. The handler is therefore decided when the instance is created, never by
 * the content of the message.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

public final class a_2 implements BasicMessageChannel.MessageHandler {
    public final int selector;
    public final SharedPreferencesApi api;

    public a_2(SharedPreferencesApi api, int selector) {
        this.selector = selector;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Selectors 0 to 7 each have a case that returns after its call. Every other value, such
        // as 8 or -1, runs the handler after the switch.
        switch (this.selector) {
            case 0:
                SharedPreferencesApi.Companion.f(api, message, reply);
                return;
            case 1:
                SharedPreferencesApi.Companion.a(api, message, reply);
                return;
            case 2:
                SharedPreferencesApi.Companion.j(api, message, reply);
                return;
            case 3:
                SharedPreferencesApi.Companion.c(api, message, reply);
                return;
            case 4:
                SharedPreferencesApi.Companion.d(api, message, reply);
                return;
            case 5:
                SharedPreferencesApi.Companion.h(api, message, reply);
                return;
            case 6:
                SharedPreferencesApi.Companion.g(api, message, reply);
                return;
            case 7:
                SharedPreferencesApi.Companion.b(api, message, reply);
                return;
        }

        SharedPreferencesApi.Companion.i(api, message, reply);
    }
}
