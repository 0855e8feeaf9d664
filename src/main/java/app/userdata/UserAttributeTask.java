/*
 * Packages a DataTrackingHandler, an Android context and an attribute into a Runnable. run takes a
 * UserAttributeHandler from the handler's d field and passes the context and attribute to the
 * operation chosen by kind.
 */
package app.userdata;

import android.content.Context;

import com.moengage.core.internal.data.DataTrackingHandler;
import com.moengage.core.internal.data.userattributes.UserAttributeHandler;
import com.moengage.core.internal.model.Attribute;

public final class UserAttributeTask implements Runnable {
    public final int kind;
    public final DataTrackingHandler handler;
    public final Context context;
    public final Attribute attribute;

    public UserAttributeTask(DataTrackingHandler dataTrackingHandler, Context context, Attribute attribute, int i) {
        this.kind = i;
        this.handler = dataTrackingHandler;
        this.context = context;
        this.attribute = attribute;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DataTrackingHandler dataTrackingHandler = this.handler;
        Context context = this.context;
        Attribute attribute = this.attribute;
        // Kind 0 calls setAlias, kind 1 calls setUniqueId, and every other kind, including
        // negatives, calls trackUserAttribute.
        switch (this.kind) {
            case 0:
                // The getValue result is cast, so a value that is not a UserAttributeHandler fails
                // with ClassCastException before any call is made.
                UserAttributeHandler userAttributeHandler = (UserAttributeHandler) dataTrackingHandler.d.getValue();
                userAttributeHandler.setAlias$core_defaultRelease(context, attribute);
                return;
            case 1:
                UserAttributeHandler userAttributeHandler2 = (UserAttributeHandler) dataTrackingHandler.d.getValue();
                userAttributeHandler2.setUniqueId$core_defaultRelease(context, attribute);
                return;
            default:
                UserAttributeHandler userAttributeHandler3 = (UserAttributeHandler) dataTrackingHandler.d.getValue();
                userAttributeHandler3.trackUserAttribute$core_defaultRelease(context, attribute);
                return;
        }
    }
}
