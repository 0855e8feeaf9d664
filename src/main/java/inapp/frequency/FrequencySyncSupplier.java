/*
 * Lazily forwards to one of six static routines on UserActivityFrequencyDataSyncWork, each given
 * the stored work object, and returns whatever that routine returns. Type 0 selects g, 1 selects
 * h, 2 selects b, 3 selects e, 4 selects f, and any other value selects d. Since invoke is a
 * Function0, the routine runs only when a caller invokes it and runs again on each call.
 */
package inapp.frequency;

public final class FrequencySyncSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        switch (this.type) {
            case 0:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.g(this.work);
            case 1:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.h(this.work);
            case 2:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.b(this.work);
            case 3:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.e(this.work);
            case 4:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.f(this.work);
            default:
                return com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork.d(this.work);
        }
    }

    /**
     * The work instance is stored as given and shared by every branch.
     */
    public FrequencySyncSupplier(com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork userActivityFrequencyDataSyncWork, int i) {
        this.type = i;
        this.work = userActivityFrequencyDataSyncWork;
    }

    public final com.moengage.inapp.internal.work.UserActivityFrequencyDataSyncWork work;
    // Selects the branch taken in invoke()
    public final int type;
}
