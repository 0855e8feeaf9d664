/*
 * Produces a lazily built redirection log line. Kind 0 pairs the stored Uri with the deep-link
 * inflation prefix, and every other kind pairs it with the non-default click prefix.
 */
package app.action;

import android.net.Uri;

import com.moengage.pushbase.internal.action.RedirectionHandler;

import kotlin.jvm.functions.Function0;

public final class RedirectionLogMessage implements Function0 {
    public final int kind;
    public final Uri uri;
    public RedirectionLogMessage(RedirectionHandler redirectionHandler, Uri uri, int i) {
        this.kind = i;
        this.uri = uri;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str;
        Uri uriValue;
        switch (this.kind) {
            case 0:
                uriValue = this.uri;
                str = "PushBase_9.7.0_RedirectionHandler inflateDeeplink() : Url: ";
                break;
            default:
                uriValue = this.uri;
                str = "PushBase_9.7.0_RedirectionHandler handleNonDefaultClickAction() : Uri: ";
                break;
        }
        // String concatenation uses the Uri's toString, or writes null when the constructor
        // received no Uri.
        return str + uriValue;
    }
}
