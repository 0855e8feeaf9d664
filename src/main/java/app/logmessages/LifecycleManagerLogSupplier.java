/*
 * Produces log message text lazily for lifecycle registration and foreground and background
 * handling: the stored index picks one string when invoke() is called. Of the two constructors,
 * both keep only the index, and the one taking a lifecycle observer ignores that argument, so the
 * constructor used never changes the text.
 */
package app.logmessages;

import com.moengage.core.internal.lifecycle.GlobalApplicationLifecycleObserver;

import kotlin.jvm.functions.Function0;

public final class LifecycleManagerLogSupplier implements Function0 {
    /**
     * Set once by either constructor; invoke() reads nothing else.
     */
    public final int messageIndex;

    public LifecycleManagerLogSupplier(int index) {
        messageIndex = index;
    }

    @Override
    public final Object invoke() {
        // Cases run 0 to 28; every other index, negative or above 28, returns the
        // initialiseObservers() text from the default branch, so index 29 and index -1 give the
        // same result.
        switch (messageIndex){
            case 0: return "Core_GlobalApplicationLifecycleHandler onPause() : ";

            case 1: return "Core_GlobalApplicationLifecycleHandler onDestroy() : ";

            case 2: return "Core_GlobalApplicationLifecycleHandler onStart() : ";

            // Messages for one method sit at non-adjacent indexes, for example onAppForeground()
            // appears at 3, 11, 12 and 22, so the index order does not group messages by method.
            case 3: return "Core_LifecycleManager onAppForeground() : Application in foreground.";

            case 4: return "Core_LifecycleManager onSDKInitialized() : ";

            case 5: return "Core_LifecycleManager registerForApplicationLifecycle() : ";

            case 6: return "Core_LifecycleManager registerForApplicationLifecycle() : posting on main thread";

            case 7: return "Core_LifecycleManager removeProcessLifecycleObserver() : ";

            case 8: return "Core_LifecycleManager removeProcessLifecycleObserver(): skipping removing observer";

            case 9: return "Core_LifecycleManager removeProcessLifecycleObserver() : removing observer";

            case 10: return "Core_LifecycleManager removeAllBackgroundListeners(): ";

            case 11: return "Core_LifecycleManager onAppForeground() : Executing App foreground task";

            case 12: return "Core_LifecycleManager onAppForeground() : Executed App foreground task";

            case 13: return "Core_LifecycleManager registerActivityLifecycleObserver() : ";

            // Indexes 14 and 15 sit next to each other and hold the two outcomes of one check,
            // already registered versus adding, so the caller chooses the index to describe which
            // path it took.
            case 14: return "Core_LifecycleManager registerActivityLifecycleObserver() : observer already registered";

            case 15: return "Core_LifecycleManager registerActivityLifecycleObserver() : adding observer";

            case 16: return "Core_LifecycleManager onAppBackground() : Executing App background task";

            case 17: return "Core_LifecycleManager onAppBackground() : Executed App background task";

            case 18: return "Core_LifecycleManager unRegisterActivityLifecycleObserver() : ";

            case 19: return "Core_LifecycleManager unRegisterActivityLifecycleObserver(): skipping removing observer";

            case 20: return "Core_LifecycleManager unRegisterActivityLifecycleObserver() : removing observer";

            case 21: return "Core_LifecycleManager updateFirstOpenStatus(): Updating is First App open Status";

            case 22: return "Core_LifecycleManager onAppForeground() : ";

            case 23: return "Core_LifecycleManager updateFirstOpenStatus(): Storing isFirstAppOpen as false.";

            case 24: return "Core_LifecycleManager updateFirstOpenStatus(): ";

            case 25: return "Core_LifecycleManager notifyListeners() : ";

            case 26: return "Core_LifecycleManager addProcessLifecycleObserver() : ";

            case 27: return "Core_LifecycleManager addProcessLifecycleObserver() : observer already added";

            case 28: return "Core_LifecycleManager addProcessLifecycleObserver() : adding observer";

            default: return  "Core_LifecycleManager initialiseObservers() : ";
        }
    }

    /**
     * Accepts a lifecycle observer but stores nothing from it; the result behaves exactly like one
     * built with the single-argument constructor and the same index.
     */
    public LifecycleManagerLogSupplier(GlobalApplicationLifecycleObserver capturedValsObject, int index) {
        messageIndex = index;
    }
}
