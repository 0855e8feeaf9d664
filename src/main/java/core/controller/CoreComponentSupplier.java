/*
 * Acts as a lazy supplier whose result depends on type. Types 0 through 27 yield fixed log-message
 * strings tagged with the controller or evaluator method they describe. Type 28 builds a new
 * ConfigurationCache, and any other value builds a new CoreCache. Because invoke is a Function0,
 * the message or cache is only built when a caller actually invokes it. Each call to a cache
 * branch creates a fresh object, so reuse depends on the caller keeping the first result.
 */
package core.controller;

public final class CoreComponentSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        // Type values are positional, so renumbering an existing case changes what every caller
        // holding that number receives.
        switch (this.type) {
            case 0:
                return "Core_CoreController onUserRegistrationSuccessful() : ";
            case 1:
                return "Core_CoreController registerActivityLifecycle() : Registering observer.";
            case 2:
                return "Core_CoreController registerActivityLifecycle() : ";
            case 3:
                return "Core_CoreController setupSdkForBackgroundMode() : ";
            // Types 3 and 4 return identical text, as do 8 and 9, so the message alone does not
            // tell which call site logged it.
            case 4:
                return "Core_CoreController setupSdkForBackgroundMode() : ";
            case 5:
                return "Core_CoreController logoutUser() : ";
            case 6:
                return "Core_CoreController identifyUser() : ";
            case 7:
                return "Core_CoreController setUserAttribute() : ";
            case 8:
                return "Core_CoreController removeObserverCallbacks(): ";
            case 9:
                return "Core_CoreController removeObserverCallbacks(): ";
            case 10:
                return "Core_CoreController unRegisterActivityLifecycle() : ";
            case 11:
                return "Core_CoreController unRegisterActivityLifecycle() : Observer not registered";
            case 12:
                return "Core_CoreController unRegisterActivityLifecycle() : unregistering observer.";
            case 13:
                return "Core_CoreController unRegisterActivityLifecycle(): ";
            case 14:
                return "Core_CoreController addObserver() : avoiding callback registration";
            case 15:
                return "Core_CoreController addObserver() : observer already registered";
            case 16:
                return "Core_CoreController addObserver() : adding observer";
            case 17:
                return "Core_CoreController addObserver() : ";
            case 18:
                return "Core_CoreController removeProcessLifecycleObserver() : observer already removed";
            case 19:
                return "Core_CoreController removeProcessLifecycleObserver() : removing observer";
            case 20:
                return "Core_CoreController removeProcessLifecycleObserver(): ";
            case 21:
                return "Core_CoreController deleteUser() : ";
            case 22:
                return "Core_CoreController setAlias() : ";
            case 23:
                return "Core_CoreController registerProcessLifecycleObserver() : ";
            case 24:
                return "Core_CoreController registerProcessLifecycleObserver() : Moving to main thread to register.";
            // Unlike the other messages, this one carries no class or method tag.
            case 25:
                return "Unique Id cannot be empty. Not Accepted";
            case 26:
                return "Core_MoECoreEvaluator isValidUniqueId() : ";
            case 27:
                return "Core_MoECoreEvaluator isInteractiveEvent() : ";
            // This is the only numbered case that returns an object rather than a String, so a
            // caller using 28 must treat the result as a cache.
            case 28:
                com.moengage.core.internal.CoreInstanceProvider coreInstanceProvider = com.moengage.core.internal.CoreInstanceProvider.INSTANCE;
                return new com.moengage.core.internal.storage.ConfigurationCache();
            // Every type outside 0 to 28, including negatives, lands here and yields a new
            // CoreCache.
            default:
                com.moengage.core.internal.CoreInstanceProvider coreInstanceProvider2 = com.moengage.core.internal.CoreInstanceProvider.INSTANCE;
                return new com.moengage.core.internal.repository.CoreCache();
        }
    }

    /**
     * No range check is made, so an invalid type silently falls to the default branch and produces
     * a cache instead of a message.
     */
    public CoreComponentSupplier(int i) {
        this.type = i;
    }

    public CoreComponentSupplier(java.lang.Object obj, int i) {
        this.type = i;
    }

    // Selects the value returned by invoke()
    public final int type;
}
