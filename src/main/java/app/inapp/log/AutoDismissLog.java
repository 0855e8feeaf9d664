/*
 * Builds the log line for removing an in-app auto-dismiss callback, naming the campaign id held in
 * the cache. The text is only built when invoke() is called, and the stored index picks one of two
 * texts.
 */
package app.inapp.log;

import com.moengage.inapp.internal.ViewHandler;
import com.moengage.inapp.internal.model.AutoDismissCache;

import kotlin.jvm.functions.Function0;

public final class AutoDismissLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;
    public final AutoDismissCache autoDismissCache;

    public AutoDismissLog(ViewHandler viewHandler, AutoDismissCache autoDismissCache, int i) {
        this.logIndex = i;
        this.autoDismissCache = autoDismissCache;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only index 0 gives the removeAllAutoDismissRunnable() text; every other value, such as 1
        // or -1, falls to the removeAutoDismissRunnable() text. The cache is first read here, so a
        // null cache throws NullPointerException when invoke() runs, not at construction.
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_ViewHandler removeAllAutoDismissRunnable() : removing callback for " + this.autoDismissCache.getCampaignId();
            default:
                return "InApp_10.3.0_ViewHandler removeAutoDismissRunnable() : removing callback for " + this.autoDismissCache.getCampaignId();
        }
    }
}
