/*
 * Wraps a call to one of two static rating bar methods, given a fixed bar and integer value, as a
 * Kotlin no-argument function.
 */
package ratingbar;

import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;

import kotlin.jvm.functions.Function0;

public final class RatingBarAction implements Function0 {
    public final int selector;
    public final MoECustomRatingBar ratingBar;
    public final int value;

    public RatingBarAction(MoECustomRatingBar ratingBar, int value, int selector) {
        this.selector = selector;
        this.ratingBar = ratingBar;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Selector 0 leaves the switch and calls b; any other value calls c.
        switch (this.selector) {
            default: {
                return MoECustomRatingBar.c(this.ratingBar, this.value);
            }
            case 0: 
        }
        return MoECustomRatingBar.b(this.ratingBar, this.value);
    }
}
