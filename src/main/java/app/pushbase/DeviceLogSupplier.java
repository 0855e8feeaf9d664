/*
 * Supplies log messages or helper results through a no-argument Kotlin function, with the branch
 * fixed by an integer kind at construction. Kinds 0 to 2 forward to static methods of
 * TimePickerFragment and return whatever they yield, while every other kind returns a constant
 * message string. No state besides the kind is held, so an instance of kind 3 or above returns the
 * same string on every invoke.
 */
package app.pushbase;

import com.moengage.pushbase.internal.fragments.TimePickerFragment;

import kotlin.jvm.functions.Function0;

public final class DeviceLogSupplier implements Function0 {
    /**
     * Selects the branch in invoke; it is never validated, so any int is accepted.
     */
    public final int kind;

    public DeviceLogSupplier(int i) {
        this.kind = i;
    }

    /**
     * The first argument is discarded, so this behaves exactly like the one-argument constructor
     * with the same kind.
     */
    public DeviceLogSupplier(Object obj, int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 calls d, kind 1 calls c and kind 2 calls b, so the kinds run in the opposite
        // order to the letters.
        switch (this.kind) {
            case 0:
                return TimePickerFragment.d();
            case 1:
                return TimePickerFragment.c();
            case 2:
                return TimePickerFragment.b();
            case 3:
                return "Core_DeviceAddHandler registerToken() : ";
            // Kinds 4 and 22 return identical text, as do kinds 9 and 15, so the message alone
            // cannot tell which kind produced it.
            case 4:
                return "Core_DeviceAddHandler registerGdprOptOut() : ";
            case 5:
                return "Core_DeviceAddHandler registerDevice() : Device add is already in progress, will not make another call.";
            case 6:
                return "Core_DeviceAddHandler registerDevice() : ";
            case 7:
                return "Core_DeviceAddHandler processPendingRequestIfRequired() : User registration flow is not enabled. Will retry device add if required.";
            case 8:
                return "Core_DeviceAddHandler processPendingRequestIfRequired() : ";
            case 9:
                return "Core_DeviceAddHandler initiateDeviceAdd() : ";
            case 10:
                return "Core_DeviceAddHandler initiateDeviceAdd() : App is disabled or Storage and API calls are disabled. Will not make device add call.";
            case 11:
                return "Core_DeviceAddHandler initiateDeviceAdd() : Sdk Instance is not initialised. Will not make device add call.";
            case 12:
                return "Core_DeviceAddHandler registerToken() : pending or Another request already in progress";
            case 13:
                return "Core_DeviceAddHandler initiateDeviceAdd() : pending or Another request already in progress";
            case 14:
                return "Core_DeviceAddHandler initiateDeviceAdd() : Initiating device add call";
            case 15:
                return "Core_DeviceAddHandler initiateDeviceAdd() : ";
            case 16:
                return "Core_DeviceAddHandler initiateDeviceAdd() : retrying device add.";
            case 17:
                return "Core_DeviceAddHandler deviceAdd() : App Id not present, cannot make API request.";
            case 18:
                return "Core_DeviceAddHandler deviceAdd() : Account or SDK Disabled.";
            case 19:
                return "Core_DeviceAddHandler deviceAdd() : ";
            case 20:
                return "Core_DeviceAddHandler retryDeviceRegistrationIfRequired() : Device not registered yet. Will try to register device.";
            case 21:
                return "Core_DeviceAddHandler retryDeviceRegistrationIfRequired() : ";
            case 22:
                return "Core_DeviceAddHandler registerGdprOptOut() : ";
            case 23:
                return "Core_DeviceAddHandler registerGdprOptOut() : Device Add is in progress, will send gdpr opt-out after current request completes.";
            case 24:
                return "Core_DeviceAddHandler registerGdprOptOut() : Initiating request to send GDPR opt out.";
            case 25:
                // Unlike the surrounding messages, this one carries no class-name prefix.
                return "saveCrashTrace(): ";
            case 26:
                return "Core_CoreRepository syncConfig() : SDK disabled or User state check failed.";
            case 27:
                return "Core_CoreRepository syncConfig() : Syncing config";
            case 28:
                return "Core_CoreRepository getDeviceAttributeDataPoint(): ";
            // Every kind not matched above, including 29, larger values and negatives, returns the
            // syncLogs message rather than failing.
            default:
                return "Core_CoreRepository syncLogs() : Syncing logs.";
        }
    }
}
