/*
 * Packs several deferred calls into one Callable class. The constructor stores a target and a
 * kind, and call later casts the target to the type that kind expects, passes it to one static
 * method and returns that method's result. Kinds 0 to 6 each select one target type, and every
 * other value falls through to the last branch.
 */
package androidx.webkit.internal;

import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewBackForwardCacheSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewNavigationBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewPageBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

/** Callable that forwards to one of several static targets, chosen by {@code kind}. */
public final class CallableDispatcher implements Callable {
    /**
     * Set once at construction. It must match the runtime type of target, or the cast in call
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallableDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        // For example, kind 3 casts target to the back-forward cache settings interface, while
        // kind 7, -1 or any other unlisted value reaches the default branch.
        switch (this.kind) {
            case 0: {
                return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) this.target);
            }
            case 1: {
                return NavigationImpl.a((WebViewNavigationBoundaryInterface) this.target);
            }
            case 2: {
                return PageImpl.a((WebViewPageBoundaryInterface) this.target);
            }
            case 3: {
                return WebSettingsAdapter.a((WebViewBackForwardCacheSettingsBoundaryInterface) this.target);
            }
            case 4: {
                return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) this.target);
            }
            case 5: {
                return IdGenerator.b((IdGenerator) this.target);
            }
            case 6: {
                return CrashlyticsCore.b((CrashlyticsCore) this.target);
            }
            default: {
                return FirebaseInstallations.a((FirebaseInstallations) this.target);
            }
        }
    }
}
