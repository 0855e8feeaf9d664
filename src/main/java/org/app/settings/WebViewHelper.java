/*
 * Clears or destroys the WebView held by a controller. Work is done directly on the main thread;
 * from any other thread it is posted to the front of the controller's main handler queue as a
 * ViewTask, with code 1 for clear and code 2 for destroy. If there is no view, or no handler off
 * the main thread, the call does nothing.
 */
package org.app.settings;

import android.os.Handler;
import android.webkit.WebView;

public abstract class WebViewHelper {
    // Loads a blank page, posting the work to the main handler when called off the main thread.
    public static final void clear(WebViewController controller) {
        WebView webView = controller.view;
        if (webView != null) {
            boolean onMainThread = WebViewController.isMainThread();
            if (onMainThread) {
                // The view field is read again here rather than reusing the earlier local.
                WebView webView2 = controller.view;
                if (webView2 != null) {
                    webView2.loadUrl("about:blank");
                    return;
                }
            } else {
                Handler handler = controller.main;
                if (handler != null) {
                    // Posting at the front lets the task run ahead of work already queued on the
                    // main thread.
                    handler.postAtFrontOfQueue(new MainThreadTasks.ViewTask(controller, 1));
                }
            }
        }
    }

    /**
     * Delegates directly to clear.
     */
    public static final void clearWebView(WebViewController controller) {
        clear(controller);
    }

    // Destroys the view, posting the work to the main handler when called off the main thread.
    public static final void destroy(WebViewController controller) {
        WebView webView = controller.view;
        if (webView != null) {
            boolean onMainThread = WebViewController.isMainThread();
            if (onMainThread) {
                WebView webView2 = controller.view;
                if (webView2 != null) {
                    webView2.destroy();
                }
                // Dropping the reference after destroy makes later clear or destroy calls see no
                // view and return at once.
                controller.view = null;
                return;
            }
            Handler handler = controller.main;
            if (handler != null) {
                handler.postAtFrontOfQueue(new MainThreadTasks.ViewTask(controller, 2));
            }
        }
    }

    /**
     * Delegates directly to destroy.
     */
    public static final void destroyWebView(WebViewController controller) {
        destroy(controller);
    }
}
