/*
 * Supplies fixed log message text on demand: each instance keeps an index from its constructor,
 * and invoke() maps that index to one tagged message string, so the text is built only when a
 * logger actually calls the supplier. The class holds no other state and never reads the object
 * passed to its constructor.
 */
package app.logmessages;

import kotlin.jvm.functions.Function0;

public final class LifecycleLogSupplier implements Function0 {
    /**
     * Picks the message in invoke(); it is final, so one instance always yields the same text for
     * its whole lifetime.
     */
    public final int messageIndex;

    /**
     * The first argument is accepted but discarded, so two suppliers built with different objects
     * and the same index return identical text.
     */
    public LifecycleLogSupplier(Object capturedObject, int index) {
        messageIndex = index;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 28 have their own case; any other value, including negatives or 29 and
        // above, falls to the default branch, so index 40 and index -1 both return the global
        // application handler's onResume() text.
        switch(messageIndex){
            case 0: return "Core_ActivityLifecycleHandler onStart() : ";

            // Some indexes share text (1 and 3, 5 and 6, 9 and 12, 13 and 14, 20 and 21, 24 and
            // 25), so only the index, not the returned string, tells those call sites apart.
            case 1: return "Core_ActivityLifecycleHandler processActivityStart() : ";

            case 2: return "Core_ActivityLifecycleHandler processActivityStart() : processing app open";

            case 3: return "Core_ActivityLifecycleHandler processActivityStart() : ";

            case 4: return "Core_ActivityLifecycleHandler onDestroyed() : ";

            case 5: return "Core_ActivityLifecycleHandler onResume() : ";

            case 6: return "Core_ActivityLifecycleHandler onResume() : ";

            case 7: return "Core_ActivityLifecycleHandler onStop() : ";

            case 8: return "Core_ActivityLifecycleHandler onCreate() : ";

            case 9: return "Core_ApplicationLifecycleHandler onAppOpen() : ";

            case 10: return "Core_ApplicationLifecycleHandler onAppOpen() : SDK Disabled.";

            case 11: return "Core_ApplicationLifecycleHandler onAppOpen() : Account Disabled";

            case 12: return "Core_ApplicationLifecycleHandler onAppOpen() : ";

            case 13: return "Core_ApplicationLifecycleHandler onAppClose() : ";

            case 14: return "Core_ApplicationLifecycleHandler onAppClose() : ";

            case 15: return "Core_ApplicationLifecycleHandler notifyOnAppBackground() : ";

            case 16: return "Core_ApplicationLifecycleHandler updateAdvertisingId() : ";

            case 17: return "Core_ApplicationLifecycleHandler updateFeatureConfigForOptOutIfRequired() : Sdk disabled, clear data";

            case 18: return "Core_ApplicationLifecycleObserver onDestroy() : ";

            case 19: return "Core_ApplicationLifecycleObserver onResume() : ";

            case 20: return "Core_ApplicationLifecycleObserver onStop() : ";

            case 21: return "Core_ApplicationLifecycleObserver onStop() : ";

            case 22: return "Core_ApplicationLifecycleObserver onCreate() : ";

            case 23: return "Core_ApplicationLifecycleObserver onPause() : ";

            case 24: return "Core_ApplicationLifecycleObserver onStart() : ";

            case 25: return "Core_ApplicationLifecycleObserver onStart() : ";

            case 26: return "Core_GlobalActivityLifecycleObserver notifyActivityStateChange() : ";

            case 27: return "Core_GlobalApplicationLifecycleHandler onStop() : ";

            case 28: return "Core_GlobalApplicationLifecycleHandler onCreate() : ";

            default: return "Core_GlobalApplicationLifecycleHandler onResume() : ";
        }
    }
}
