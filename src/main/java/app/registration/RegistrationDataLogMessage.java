/*
 * Lazily formats the completion log for a registration or unregistration call, appending the
 * RegistrationData through its string form. Code 0 gives the unregisterUser() text, and any other
 * code gives the registerUser() text.
 */
package app.registration;

import com.moengage.core.internal.user.registration.UserRegistrationHandler;
import com.moengage.core.model.user.registration.RegistrationData;

import kotlin.jvm.functions.Function0;

public final class RegistrationDataLogMessage implements Function0 {
    public final int opCode;
    public final RegistrationData registrationData;

    /**
     * The handler argument is not stored; the instance keeps only the code and the data.
     */
    public RegistrationDataLogMessage(UserRegistrationHandler userRegistrationHandler, RegistrationData registrationData, int i) {
        this.opCode = i;
        this.registrationData = registrationData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                return "Core_UserRegistrationHandler unregisterUser(): onComplete: " + this.registrationData;
            default:
                return "Core_UserRegistrationHandler registerUser(): onComplete: " + this.registrationData;
        }
    }
}
