/*
 * When invoked, submits a retry of user unregistration or registration to the handler's task
 * handler and returns Unit. opCode 0 queues a Job tagged for unregister retries that wraps a
 * RegistrationRetryRunnable with code 0. Any other value queues the register-retry tag with code
 * 1. The retry count, listener and source pass through unchanged, and RegistrationRetryRunnable
 * adds one to the count when it runs.
 */
package app.registration;

import com.moengage.core.internal.executor.Job;
import com.moengage.core.internal.user.registration.UserRegistrationHandler;
import com.moengage.core.listeners.UserRegistrationListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RegistrationRetryJob implements Function0 {
    public final UserRegistrationHandler handler;
    public final UserRegistrationListener listener;
    public final int opCode;
    public final int retryCount;
    public final String source;

    /**
     * The argument order differs from the field order: the first int is the retry count and the
     * second is the code.
     */
    public RegistrationRetryJob(int i, int i2, UserRegistrationHandler userRegistrationHandler, UserRegistrationListener userRegistrationListener, String str) {
        this.opCode = i2;
        this.handler = userRegistrationHandler;
        this.source = str;
        this.listener = userRegistrationListener;
        this.retryCount = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                UserRegistrationHandler userRegistrationHandler = this.handler;
                // Uses runnable code 0 to match this branch, so when the job runs, the unregister
                // path reaches the handler's e(...) call.
                userRegistrationHandler.b
                        .getTaskHandler()
                        .submit(
                                new Job(
                                        "TAG_USER_REGISTRATION_RETRY_UNREGISTER_USER",
                                        true,
                                        new RegistrationRetryRunnable(
                                                this.retryCount,
                                                0,
                                                userRegistrationHandler,
                                                this.listener,
                                                this.source)));
                return Unit.INSTANCE;
            default:
                // Any non-zero code schedules the register retry, which maps to runnable code 1
                // and so to the handler's b(...) call.
                UserRegistrationHandler userRegistrationHandler2 = this.handler;
                userRegistrationHandler2.b
                        .getTaskHandler()
                        .submit(
                                new Job(
                                        "TAG_USER_REGISTRATION_RETRY_REGISTER_USER",
                                        true,
                                        new RegistrationRetryRunnable(
                                                this.retryCount,
                                                1,
                                                userRegistrationHandler2,
                                                this.listener,
                                                this.source)));
                return Unit.INSTANCE;
        }
    }
}
