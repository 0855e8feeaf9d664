/*
 * Returns, by opCode, either a fixed log string about registration, compliance or core controller
 * steps, or the result of a call into another library, all lazily from invoke(). Codes 1 to 6
 * return the called method's result as it is, code 11 returns Unit, and every other code returns a
 * plain string. Both constructors store nothing but the code.
 */
package app.registration;

import androidx.core.backported.fixes.KnownIssue;
import androidx.core.backported.fixes.KnownIssues;

import dev.sytetia.plus.share.Share;
import dev.sytetia.plus.wakelock.WakelockPlusApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CoreLogMessage implements Function0 {
    public final int opCode;

    /**
     * Discards the object argument and delegates to the int constructor.
     */
    public CoreLogMessage(Object obj, int i) {
        this(i);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                return "Core_UserRegistrationHandler registerUser(): will try to register user";
            case 1:
                // Codes 1 to 6 return whatever the called method gives back, so the result need
                // not be a String.
                return Share.b();
            case 2:
                return WakelockPlusApi.Companion.b();
            case 3:
                return KnownIssue.a();
            case 4:
                return KnownIssues.c();
            case 5:
                return KnownIssues.a();
            case 6:
                return KnownIssues.b();
            case 7:
                // Codes 7 to 19 are compliance helper messages, and codes 20 onward are core
                // controller messages.
                return "Core_ComplianceHelper enableSdk(): SDK Already Enabled";
            case 8:
                return "Core_ComplianceHelper enableSdk() : ";
            case 9:
                return "Core_ComplianceHelper enableDataTracking() : ";
            case 10:
                return "Core_ComplianceHelper enableDataTracking() : ";
            case 11:
                // Returns Kotlin's Unit rather than text, so a caller expecting a message gets the
                // unit object here.
                return Unit.INSTANCE;
            case 12:
                return "Core_ComplianceHelper clearData() : ";
            case 13:
                return "Core_ComplianceHelper clearData() : ";
            case 14:
                return "Core_ComplianceHelper notifyDataTrackingPreferenceChange() : ";
            case 15:
                return "Core_ComplianceHelper disableSdk(): SDK Already Disabled";
            case 16:
                return "Core_ComplianceHelper disableSdk() : ";
            case 17:
                return "Core_ComplianceHelper disableDataTracking() : ";
            case 18:
                return "Core_ComplianceHelper disableDataTracking() : ";
            case 19:
                return "Core_ComplianceHelper updateInstanceConfig() : ";
            case 20:
                return "Core_CoreController onUserRegistrationSuccessful() : ";
            case 21:
                return "Core_CoreController registerProcessLifecycleObserver() : ";
            case 22:
                return "Core_CoreController syncConfig() : ";
            case 23:
                return "Core_CoreController syncConfig() : ";
            case 24:
                return "Core_CoreController setCustomDeviceAttribute() : ";
            case 25:
                return "Core_CoreController setCustomDeviceAttribute() : ";
            case 26:
                return "Core_CoreController setUniqueId() : ";
            case 27:
                return "Core_CoreController registerActivityLifecycle() : ";
            case 28:
                return
                        "Core_CoreController registerActivityLifecycle() : avoiding callback"
                                + " registration";
            // Any code above 28, or any negative code, returns the observer-registered text.
            default:
                return
                        "Core_CoreController registerActivityLifecycle() : Observer registered";
        }
    }

    public CoreLogMessage(int i) {
        this.opCode = i;
    }
}
