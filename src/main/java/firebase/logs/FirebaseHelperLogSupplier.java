/*
 * Produces, on invoke(), a text made from the helper's field a and one of two fixed suffixes,
 * joined by StringConcat.concat with a fresh StringBuilder. The helper is captured at construction
 * but its field is read only on each call, so the text follows that field's current value.
 */
package firebase.logs;

import com.moengage.firebase.MoEFireBaseHelper;

import kotlin.jvm.functions.Function0;

public final class FirebaseHelperLogSupplier implements Function0 {
    // selects which log message invoke() builds
    public final int index;
    public final MoEFireBaseHelper helper;

    public FirebaseHelperLogSupplier(MoEFireBaseHelper moEFireBaseHelper, int i) {
        this.index = i;
        this.helper = moEFireBaseHelper;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        MoEFireBaseHelper moEFireBaseHelper = this.helper;
        // 0 and 2 return the same passPushToken() text, while 1 and every other value return the
        // passPushPayload() text, so only whether the index is 0 or 2 changes the result.
        switch (i) {
            case 0:
                MoEFireBaseHelper.Companion companion = MoEFireBaseHelper.Companion;
                // A new StringBuilder on each call means repeated invoke() calls share no buffer.
                StringBuilder sb = new StringBuilder();
                return unnamed.StringConcat.concat(moEFireBaseHelper.a, " passPushToken() : Instance not initialised, cannot process further", sb);
            case 1:
                MoEFireBaseHelper.Companion companion2 = MoEFireBaseHelper.Companion;
                StringBuilder sb2 = new StringBuilder();
                return unnamed.StringConcat.concat(moEFireBaseHelper.a, " passPushPayload() : ", sb2);
            case 2:
                MoEFireBaseHelper.Companion companion3 = MoEFireBaseHelper.Companion;
                StringBuilder sb3 = new StringBuilder();
                return unnamed.StringConcat.concat(moEFireBaseHelper.a, " passPushToken() : Instance not initialised, cannot process further", sb3);
            default:
                MoEFireBaseHelper.Companion companion4 = MoEFireBaseHelper.Companion;
                StringBuilder sb4 = new StringBuilder();
                return unnamed.StringConcat.concat(moEFireBaseHelper.a, " passPushPayload() : ", sb4);
        }
    }
}
