/*
 * Turns the Kotlin Result of a host API call into a reply on a Flutter BasicMessageChannel. invoke
 * unboxes the Result and replies with wrapError when it holds a throwable, and otherwise with
 * wrapResult. It then returns Unit. On success, selector 0 sends the ClarityJsState value and
 * every other selector sends null as the payload.
 */
package com.microsoft.clarity.generated;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PigeonReplyHandler implements Function1 {
    public final int selector;
    public final BasicMessageChannel.Reply reply;

    /**
     * Each path through invoke answers this stored reply exactly once.
     */
    public PigeonReplyHandler(BasicMessageChannel.Reply reply, int i) {
        this.selector = i;
        this.reply = reply;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        BasicMessageChannel.Reply reply = this.reply;
        Result result = (Result) obj;
        switch (this.selector) {
            case 0: {
                ClarityWebViewTrackingHostApi.Companion companion = ClarityWebViewTrackingHostApi.Companion.INSTANCE;
                // exceptionOrNull_impl is non-null only for a failed Result, so this branch is
                // taken exactly when the host call failed.
                Throwable error = Result.exceptionOrNull_impl(result.unbox_impl());
                if (error != null) {
                    reply.reply(MessagesPigeonUtils.INSTANCE.wrapError(error));
                } else {
                    Object value = result.unbox_impl();
                    // The cast is applied only when the Result is not a failure, which always
                    // holds in this else branch.
                    ClarityJsState state = (ClarityJsState) (!Result.isFailure_impl(value) ? value : null);
                    reply.reply(MessagesPigeonUtils.INSTANCE.wrapResult(state));
                }
                return Unit.INSTANCE;
            }
            default: {
                ClarityWebViewTrackingHostApi.Companion companion = ClarityWebViewTrackingHostApi.Companion.INSTANCE;
                Throwable error = Result.exceptionOrNull_impl(result.unbox_impl());
                if (error != null) {
                    reply.reply(MessagesPigeonUtils.INSTANCE.wrapError(error));
                } else {
                    reply.reply(MessagesPigeonUtils.INSTANCE.wrapResult(null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
