/*
 * Supplies log messages lazily for several core helpers, choosing the text by type. Types 0 to 4
 * cover workspace-id and initialisation checks, 5 a coupon dialog, 6 to 11 the logout flow, 12 to
 * 18 SDK instance bookkeeping, 19 an API utility, and 20 to 28 and every other value general
 * utilities. Most cases return constant text, but 12, 14, 17 and 18 read SdkInstanceManager state
 * at the moment invoke runs. So the logged count or flag reflects the time of logging, not the
 * time the supplier was created.
 */
package core.controller;

public final class CoreLogMessageSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        // Because the text is built only on invoke, a supplier that is never invoked skips both
        // the string concatenation and the reads of instance state.
        switch (this.type) {
            case 0:
                com.moengage.core.internal.CoreInternalHelper coreInternalHelper = com.moengage.core.internal.CoreInternalHelper.INSTANCE;
                return "Core_CoreInternalHelper getWorkspaceIdFromFile(): ";
            case 1:
                com.moengage.core.internal.CoreInternalHelper coreInternalHelper2 = com.moengage.core.internal.CoreInternalHelper.INSTANCE;
                return "Core_CoreInternalHelper initialiseSDKIfNotInitialised(): SDK already initialised";
            case 2:
                com.moengage.core.internal.CoreInternalHelper coreInternalHelper3 = com.moengage.core.internal.CoreInternalHelper.INSTANCE;
                return "Core_CoreInternalHelper initialiseSDKIfNotInitialised(): No workspace id configured in file";
            case 3:
                com.moengage.core.internal.CoreInternalHelper coreInternalHelper4 = com.moengage.core.internal.CoreInternalHelper.INSTANCE;
                return "Core_CoreInternalHelper initialiseSDKIfNotInitialised(): ";
            case 4:
                com.moengage.core.internal.CoreInternalHelper coreInternalHelper5 = com.moengage.core.internal.CoreInternalHelper.INSTANCE;
                return "Core_CoreInternalHelper initialiseSDKIfNotInitialised(): workspace id not available in payload";
            case 5:
                java.util.Set<java.lang.String> set = com.moengage.core.internal.CouponCodeHandlerKt.a;
                return "Core_CouponCodeHandler showDialogIfRequired() : ";
            case 6:
                return "Core_LogoutHandler handleLogout() : Logout process started.";
            case 7:
                return "Core_LogoutHandler handleLogout() : User activity not allowed";
            case 8:
                return "Core_LogoutHandler handleLogout() : Logout process completed.";
            case 9:
                return "Core_LogoutHandler handleLogout() : ";
            case 10:
                return "Core_LogoutHandler trackLogoutEvent() : ";
            case 11:
                return "Core_LogoutHandler notifyLogoutCompleteListener() : ";
            // Cases 12 and 14 both print SdkInstanceManager.b.size() at call time. If b holds 2
            // entries when 12 is invoked and 1 when 14 is invoked, the two lines end in 2 and 1.
            case 12:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager removeInstance(): Current Instance Count: " + com.moengage.core.internal.SdkInstanceManager.b.size();
            case 13:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager2 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager addInstanceIfPossible() Ignoring instance max limit reached.";
            case 14:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager3 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager removeInstance(): Updated Instance Count: " + com.moengage.core.internal.SdkInstanceManager.b.size();
            case 15:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager4 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager removeInstance() : ";
            case 16:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager5 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager getInstanceForIntegrationPartner() : ";
            case 17:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager6 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager addInstanceIfPossible() Current Instance Count: " + com.moengage.core.internal.SdkInstanceManager.b.size();
            // The message appends true when SdkInstanceManager.c is non-null and false otherwise,
            // as text at the end of the line.
            case 18:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager7 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager addInstanceIfPossible() Is default instance initialised? " + (com.moengage.core.internal.SdkInstanceManager.c != null);
            case 19:
                return "Core_ApiUtils jsonArrayToStringSet() : ";
            case 20:
                return "Core_Utils isUserRegistered(): User registration is enabled, but the user is not registered.";
            case 21:
                return "Core_Utils hasPermission() : ";
            case 22:
                return "Core_Utils getAppVersionMeta() : ";
            case 23:
                return "Core_Utils getMoEngageDeviceId(): Will fetch device id";
            case 24:
                return "Core_Utils getMoEngageDeviceId() : ";
            case 25:
                return "Core_Utils jsonToBundle() : ";
            case 26:
                return "Core_Utils isMainThread() : ";
            case 27:
                return "Core_Utils jsonToMap() : ";
            // Case 28 sits out of numeric order next to 20, and both describe registration checks,
            // so keep their numbers when editing either.
            case 28:
                return "Core_Utils isUserRegistered(): User registration is enabled and user de-registration is in progress.";
            // Any type not listed, including negative values, returns this message.
            default:
                return "Core_Utils cancelPendingJobSchedulers() : ";
        }
    }

    public CoreLogMessageSupplier(int i) {
        this.type = i;
    }

    public CoreLogMessageSupplier(com.moengage.core.internal.LogoutHandler logoutHandler, int i) {
        this.type = i;
    }

    // Selects the message returned by invoke()
    public final int type;
}
