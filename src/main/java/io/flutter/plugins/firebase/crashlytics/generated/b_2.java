/*
 * Adapts a channel reply into a Kotlin one-argument function that receives a kotlin.Result, then
 * forwards that Result together with the stored reply to a static Companion method. The selector
 * picks either the one FirebaseCrashlyticsHostApi method or one of five GoogleSignInApi methods.
 * The argument is cast to Result, so passing anything else throws ClassCastException.
 */
package io.flutter.plugins.firebase.crashlytics.generated;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.googlesignin.GoogleSignInApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1 {
    public final int selector;

    public final BasicMessageChannel.Reply reply;

    public b_2(BasicMessageChannel.Reply reply, int selector) {
        this.selector = selector;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.selector) {
            case 0:
                return FirebaseCrashlyticsHostApi.Companion.s(this.reply, (Result) result);
            case 1:
                return GoogleSignInApi.Companion.l(this.reply, (Result) result);
            case 2:
                return GoogleSignInApi.Companion.j(this.reply, (Result) result);
            case 3:
                return GoogleSignInApi.Companion.k(this.reply, (Result) result);
            case 4:
                return GoogleSignInApi.Companion.d(this.reply, (Result) result);
        }

        // Reached by any selector other than 0 to 4.
        return GoogleSignInApi.Companion.a(this.reply, (Result) result);
    }
}
