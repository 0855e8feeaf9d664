/*
 * Formats a request log line lazily. It joins a prefix, the request's encoded URI path, its
 * request type and a suffix with single spaces. The request is read from the handler's c field at
 * invoke time.
 */
package torvenex;

import com.moengage.core.internal.rest.interceptor.InterceptorChainHandler;

import kotlin.jvm.functions.Function0;

public final class RequestLog implements Function0 {
    public final int kind;
    public final String prefix;
    public final InterceptorChainHandler handler;
    public final String suffix;

    public RequestLog(String prefix, InterceptorChainHandler handler, String suffix, int kind) {
        this.kind = kind;
        this.prefix = prefix;
        this.handler = handler;
        this.suffix = suffix;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Example: prefix "Req", path "/v1/data", a type printing as POST and suffix
                // "done" give "Req /v1/data POST done". The space chars append as text because the
                // left operand is already a String. Kind 0 and every other kind build this same
                // text.
                return this.prefix + ' ' + this.handler.c.getRequest$core_defaultRelease().getUri().getEncodedPath() + ' ' + this.handler.c.getRequest$core_defaultRelease().getRequestType() + ' ' + this.suffix;
            default:
                return this.prefix + ' ' + this.handler.c.getRequest$core_defaultRelease().getUri().getEncodedPath() + ' ' + this.handler.c.getRequest$core_defaultRelease().getRequestType() + ' ' + this.suffix;
        }
    }
}
