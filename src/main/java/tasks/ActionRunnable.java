package tasks;

import org.app.settings.WebViewController;
import org.app.settings.WebViewHelper;

public final class ActionRunnable implements Runnable {
    public final int caseIndex;
    public final WebViewController target;

    public ActionRunnable(WebViewController target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        // Index 0 creates the web view, 1 resets the page, and any other value releases it.
        if (caseIndex == 0) {
            WebViewController.createWebView(target);
        } else if (caseIndex == 1) {
            WebViewHelper.resetPage(target);
        } else {
            // Catch-all: an unexpected index releases the web view rather than doing nothing.
            WebViewHelper.releaseWebView(target);
        }
    }
}
