/*
 * Supplies log text about a boolean flag, chosen by a type code. One code returns the flag itself
 * as a boxed Boolean instead of text.
 */
package app.inapp.widget;

import kotlin.jvm.functions.Function0;

public final class BooleanMessageSupplier implements Function0 {
    public final int type;
    public final boolean flag;

    public BooleanMessageSupplier(Object owner, boolean flag, int type) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Any code outside 0 to 3 gives the module-enabled text. For example, type 4 with flag
        // false yields text ending in ": false".
        switch (this.type) {
            case 0:
                return "InApp_10.3.0_WidgetBuilder onFocusChange() : hasFocus: " + this.flag;
            case 1:
                return "TriggerEvaluator_2.5.0_Evaluator hasCampaignSecondaryPathExpired() : " + this.flag;
            case 2:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateEnrichedEvent() : " + this.flag;
            case 3:
                // supplies the flag itself rather than a message
                return this.flag;
            default:
                return "InApp_10.3.0_InAppRepository isModuleEnabled() : " + this.flag;
        }
    }

    /**
     * Fixes the type at 3, so invoke always returns the boxed flag.
     */
    public BooleanMessageSupplier(boolean flag) {
        this.type = 3;
        this.flag = flag;
    }
}
