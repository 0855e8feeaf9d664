/*
 * Maps an integer opCode to a fixed log string for notifier lifecycle events and user registration
 * steps, returned lazily from invoke(). The class keeps no state besides opCode, so a given
 * instance always yields the same text. Codes 0 to 5 cover notifier callbacks such as logout,
 * unregistration and background setup. Codes 6 to 28 cover steps of the registration handler, and
 * any other code gives the bare unregisterUser() prefix.
 */
package app.logging;

import com.moengage.core.internal.notifier.Notifier;
import com.moengage.core.internal.user.registration.UserRegistrationHandler;

import kotlin.jvm.functions.Function0;

public final class RegistrationLogMessage implements Function0 {
    /**
     * Read on every invoke(). It has no range check, so an unexpected value yields the default
     * text without any error.
     */
    public final int opCode;

    public RegistrationLogMessage(int i) {
        this.opCode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onLogoutCompleted() : ";
            case 1:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onUserUnRegistered() : ";
            case 2:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onUserUnRegistrationStart() : ";
            case 3:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier notifySetupSdkForBackgroundMode() : ";
            case 4:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onUserDeletionCompleted() : ";
            case 5:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier onLogoutStarted() : ";
            // From this case on, the messages belong to the user registration handler's flow
            // rather than the notifier's.
            case 6:
                return
                        "Core_UserRegistrationHandler onAppBackground() : Shutting down scheduler.";
            case 7:
                return "Core_UserRegistrationHandler registerUser(): App is Blocked"
                        + " or SDK is not enabled";
            case 8:
                return "Core_UserRegistrationHandler registerUser(): User cannot be registered"
                        + " without enabling the User registration.";
            case 9:
                return "Core_UserRegistrationHandler registerUser(): User unregister is in progress,"
                        + " cannot register until unregister task is completed.";
            // Several codes share text: 10 and 17 return the same bare registerUser() prefix, and
            // 7 and 22 return identical text. They remain separate codes that each return that
            // string.
            case 10:
                return "Core_UserRegistrationHandler registerUser(): ";
            case 11:
                return "Core_UserRegistrationHandler notifyListener() :  will notify";
            case 12:
                return "Core_UserRegistrationHandler unregisterUser() : will register user";
            case 13:
                return "Core_UserRegistrationHandler registerUser() : will register user";
            case 14:
                return "Core_UserRegistrationHandler syncData(): will sync data";
            case 15:
                return "Core_UserRegistrationHandler onAppBackground() : ";
            case 16:
                return "Core_UserRegistrationHandler unregisterUser(): ";
            case 17:
                return "Core_UserRegistrationHandler registerUser(): ";
            case 18:
                return "Core_UserRegistrationHandler notifyListener() : ";
            case 19:
                return "Core_UserRegistrationHandler unregisterUser(): will try to"
                        + " unregister user";
            case 20:
                return "Core_UserRegistrationHandler clearDataIfRequired(): will clear data. ";
            case 21:
                return "Core_UserRegistrationHandler clearDataIfRequired(): ";
            case 22:
                return "Core_UserRegistrationHandler registerUser(): App is Blocked"
                        + " or SDK is not enabled";
            case 23:
                return "Core_UserRegistrationHandler notifyModulesIfRequired() :"
                        + " will notify modules.";
            case 24:
                return "Core_UserRegistrationHandler notifyModulesIfRequired() : ";
            case 25:
                return "Core_UserRegistrationHandler clearData(): will clear data";
            case 26:
                return "Core_UserRegistrationHandler unregisterUser(): User registration"
                        + " config is not enabled. Cannot process further.";
            case 27:
                return "Core_UserRegistrationHandler unregisterUser(): user is not registered,"
                        + " cannot process unregister";
            case 28:
                return "Core_UserRegistrationHandler unregisterUser(): user registration is"
                        + " in progress, cannot process unregister until registration task is"
                        + " complete";
            default:
                return "Core_UserRegistrationHandler unregisterUser(): ";
        }
    }

    /**
     * The handler argument is not stored; the instance keeps only the code.
     */
    public RegistrationLogMessage(UserRegistrationHandler userRegistrationHandler, int i) {
        this.opCode = i;
    }
}
