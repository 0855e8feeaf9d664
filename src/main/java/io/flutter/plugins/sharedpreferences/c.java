/*
 * Dispatches BasicMessageChannel messages for SharedPreferencesAsyncApi to one of fifteen static
 * Companion handlers, chosen by the selector passed at construction. Both fields are final, so the
 * same handler runs for every message an instance receives. The message and reply are forwarded
 * untouched, which leaves decoding and replying to the chosen handler.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

public final class c implements BasicMessageChannel.MessageHandler {
    public final int selector;

    /**
     * Passed as the first argument to every handler; it is not checked for null here, so handling
     * a null api is up to the handler.
     */
    public final SharedPreferencesAsyncApi asyncApi;

    public c(SharedPreferencesAsyncApi asyncApi, int selector) {
        this.selector = selector;
        this.asyncApi = asyncApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Each case returns straight after its call, so one message triggers exactly one handler.
        // Selectors outside 0 to 13 reach the call after the switch.
        switch (this.selector) {
            case 0:
                SharedPreferencesAsyncApi.Companion.e(asyncApi, message, reply);
                return;
            case 1:
                SharedPreferencesAsyncApi.Companion.b(asyncApi, message, reply);
                return;
            case 2:
                SharedPreferencesAsyncApi.Companion.f(asyncApi, message, reply);
                return;
            case 3:
                SharedPreferencesAsyncApi.Companion.m(asyncApi, message, reply);
                return;
            case 4:
                SharedPreferencesAsyncApi.Companion.j(asyncApi, message, reply);
                return;
            case 5:
                SharedPreferencesAsyncApi.Companion.d(asyncApi, message, reply);
                return;
            case 6:
                SharedPreferencesAsyncApi.Companion.i(asyncApi, message, reply);
                return;
            case 7:
                SharedPreferencesAsyncApi.Companion.a(asyncApi, message, reply);
                return;
            case 8:
                SharedPreferencesAsyncApi.Companion.n(asyncApi, message, reply);
                return;
            case 9:
                SharedPreferencesAsyncApi.Companion.l(asyncApi, message, reply);
                return;
            case 10:
                SharedPreferencesAsyncApi.Companion.o(asyncApi, message, reply);
                return;
            case 11:
                SharedPreferencesAsyncApi.Companion.p(asyncApi, message, reply);
                return;
            case 12:
                SharedPreferencesAsyncApi.Companion.c(asyncApi, message, reply);
                return;
            case 13:
                SharedPreferencesAsyncApi.Companion.g(asyncApi, message, reply);
                return;
        }

        // Fallback handler, used for example by selector 14 or -1.
        SharedPreferencesAsyncApi.Companion.h(asyncApi, message, reply);
    }
}
