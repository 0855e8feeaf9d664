/*
 * Performs a queued retry when executed. It calls back into the UserRegistrationHandler with the
 * same source and listener and with the retry count raised by one. Code 0 calls e, and any other
 * code calls b. RegistrationRetryJob creates instances with code 0 for unregister retries and code
 * 1 for register retries.
 */
package app.registration;

import com.moengage.core.internal.user.registration.UserRegistrationHandler;
import com.moengage.core.listeners.UserRegistrationListener;

public final class RegistrationRetryRunnable implements Runnable {
    public final UserRegistrationHandler handler;
    public final UserRegistrationListener listener;
    public final int opCode;
    public final int retryCount;
    public final String source;

    public RegistrationRetryRunnable(int i, int i2, UserRegistrationHandler userRegistrationHandler, UserRegistrationListener userRegistrationListener, String str) {
        this.opCode = i2;
        this.handler = userRegistrationHandler;
        this.source = str;
        this.listener = userRegistrationListener;
        this.retryCount = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.opCode;
        String str = this.source;
        UserRegistrationListener userRegistrationListener = this.listener;
        int i2 = this.retryCount;
        UserRegistrationHandler userRegistrationHandler = this.handler;
        switch (i) {
            case 0:
                // Adding one here advances the attempt number; for example, a runnable built with
                // retryCount 2 makes the call with 3.
                userRegistrationHandler.e(str, userRegistrationListener, i2 + 1);
                return;
            default:
                userRegistrationHandler.b(str, userRegistrationListener, i2 + 1);
                return;
        }
    }
}
