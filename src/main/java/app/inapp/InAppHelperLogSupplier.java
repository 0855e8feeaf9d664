/*
 * Supplies in-app helper log text on demand: it holds a MoEInAppHelper and an integer kind, and
 * each invoke builds a new string from the helper's field a followed by fixed text chosen by kind.
 * No string is built at construction, so the concatenation cost falls only on code that calls
 * invoke. Fields are final and invoke can be called any number of times, rereading field a on each
 * call.
 */
package app.inapp;

import com.moengage.inapp.MoEInAppHelper;

import kotlin.jvm.functions.Function0;

public final class InAppHelperLogSupplier implements Function0 {
    /**
     * Selects the message text; values 0 through 20 each have a case, and any other value,
     * negative or larger, falls to the default branch.
     */
    public final int kind;
    /**
     * Dereferenced only inside invoke, so the constructor accepts a null helper and the
     * NullPointerException comes on the first invoke.
     */
    public final MoEInAppHelper helper;

    /**
     * Takes the helper first and the kind second; kind is stored as given, with no range check.
     */
    public InAppHelperLogSupplier(MoEInAppHelper moEInAppHelper, int i) {
        this.kind = i;
        this.helper = moEInAppHelper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MoEInAppHelper moEInAppHelper = this.helper;
        // Every case has the same shape, field a then a space-led suffix, so if a renders as "X"
        // then kind 5 returns "X setSelfHandledListener() : Setting self handled listener".
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // Kinds 0, 4, 6 and 11 all return this same getSelfHandledInApps() text, so the
                // output alone does not show which kind produced it.
                sb.append(" getSelfHandledInApps() : Instance not found");
                return sb.toString();
            }
            case 1: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // The returned string stops at the colon and trailing space; kinds 1, 9, 13 and 14
                // all follow this pattern.
                sb.append(" selfHandledDismissed() : ");
                return sb.toString();
            }
            case 2: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" setInAppWebViewCustomizer() : Instance not initialised, cannot process further");
                return sb.toString();
            }
            case 3: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // Kinds 3, 8, 10 and 19 give identical getSelfHandledInApp() text.
                sb.append(" getSelfHandledInApp() : Instance not found");
                return sb.toString();
            }
            case 4: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApps() : Instance not found");
                return sb.toString();
            }
            case 5: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" setSelfHandledListener() : Setting self handled listener");
                return sb.toString();
            }
            case 6: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApps() : Instance not found");
                return sb.toString();
            }
            case 7: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // Kinds 7 and 12 share this showNudge() text, and kinds 2 and 16 likewise share
                // the setInAppWebViewCustomizer() text.
                sb.append(" showNudge() : Instance not initialised, cannot process further");
                return sb.toString();
            }
            case 8: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApp() : Instance not found");
                return sb.toString();
            }
            case 9: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" removeInAppListener(): ");
                return sb.toString();
            }
            case 10: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApp() : Instance not found");
                return sb.toString();
            }
            case 11: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApps() : Instance not found");
                return sb.toString();
            }
            case 12: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" showNudge() : Instance not initialised, cannot process further");
                return sb.toString();
            }
            case 13: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApps() : ");
                return sb.toString();
            }
            case 14: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApp() : ");
                return sb.toString();
            }
            case 15: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" setInAppWebViewCustomizer() : Setting HTML In-App WebView customizer");
                return sb.toString();
            }
            case 16: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" setInAppWebViewCustomizer() : Instance not initialised, cannot process further");
                return sb.toString();
            }
            case 17: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" setInAppWebViewConfiguration() : Instance not found");
                return sb.toString();
            }
            case 18: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // Kind 18 and the default branch return identical showInApp() text, so kind 18 and
                // any unlisted kind cannot be told apart in the output.
                sb.append(" showInApp() : Instance not initialised, cannot process further");
                return sb.toString();
            }
            case 19: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" getSelfHandledInApp() : Instance not found");
                return sb.toString();
            }
            case 20: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                // This text spells setInAppWebviewConfiguration with a lowercase v, unlike kind
                // 17, so a search over the output has to match both spellings.
                sb.append(" setInAppWebviewConfiguration() : Instance not found");
                return sb.toString();
            }
            // Reached for every kind outside 0 through 20; for example kind 21 or kind -1 lands
            // here and yields the showInApp() message.
            default: {
                StringBuilder sb = new StringBuilder();
                sb.append(moEInAppHelper.a);
                sb.append(" showInApp() : Instance not initialised, cannot process further");
                return sb.toString();
            }
        }
    }
}
