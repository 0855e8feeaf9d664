/*
 * Builds user handler objects for a DataTrackingHandler through a no-argument Kotlin function;
 * every invoke creates a new instance rather than reusing one.
 */
package app.userdata;

import com.moengage.core.internal.data.DataTrackingHandler;
import com.moengage.core.internal.data.userattributes.UserAttributeHandler;
import com.moengage.core.internal.data.userattributes.UserIdentityHandler;

import kotlin.jvm.functions.Function0;

public final class UserHandlerSupplier implements Function0 {
    public final int kind;
    public final DataTrackingHandler handler;

    public UserHandlerSupplier(DataTrackingHandler dataTrackingHandler, int i) {
        this.kind = i;
        this.handler = dataTrackingHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DataTrackingHandler dataTrackingHandler = this.handler;
        switch (this.kind) {
            case 0:
                return new UserIdentityHandler(dataTrackingHandler.a);
            // The attribute handler gets the same a value plus the UserIdentityHandler obtained
            // from c's getValue, and the cast fails if that value is another type.
            default:
                return new UserAttributeHandler(dataTrackingHandler.a, (UserIdentityHandler) dataTrackingHandler.c.getValue());
        }
    }
}
