/*
 * Dispatches BasicMessageChannel messages to one of six static GoogleSignInApi.Companion handlers,
 * picked by the selector given at construction. Each handler receives the stored api along with
 * the message and the reply. Selectors 0 to 4 map to fixed handlers, and any other value falls
 * through to the last call.
 */
package io.flutter.plugins.googlesignin;

import io.flutter.plugin.common.BasicMessageChannel;

public final class a_2 implements BasicMessageChannel.MessageHandler {
    public final int selector;
    public final GoogleSignInApi api;

    public a_2(GoogleSignInApi api, int selector) {
        this.selector = selector;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.selector) {
            case 0:
                GoogleSignInApi.Companion.f(api, message, reply);
                return;
            case 1:
                GoogleSignInApi.Companion.e(api, message, reply);
                return;
            case 2:
                GoogleSignInApi.Companion.b(api, message, reply);
                return;
            case 3:
                GoogleSignInApi.Companion.h(api, message, reply);
                return;
            case 4:
                GoogleSignInApi.Companion.g(api, message, reply);
                return;
        }

        // Runs for every selector outside 0 to 4, e.g. 5 or -1.
        GoogleSignInApi.Companion.i(api, message, reply);
    }
}
