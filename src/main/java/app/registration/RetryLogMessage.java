/*
 * Lazily returns one of two retry log strings for the user registration handler. Code 0 gives the
 * scheduling message, and any other code gives the bare retry() prefix.
 */
package app.registration;

import com.moengage.core.internal.user.registration.UserRegistrationHandler;

import kotlin.jvm.functions.Function0;

public final class RetryLogMessage implements Function0 {
    public final UserRegistrationHandler handler;
    public final int opCode;

    public RetryLogMessage(UserRegistrationHandler userRegistrationHandler, int i) {
        this.opCode = i;
        this.handler = userRegistrationHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                // The handler is touched only through getClass(), so its state never changes the
                // returned text.
                this.handler.getClass();
                return "Core_UserRegistrationHandler retry(): Scheduling user registration ";
            default:
                this.handler.getClass();
                return "Core_UserRegistrationHandler retry(): ";
        }
    }
}
