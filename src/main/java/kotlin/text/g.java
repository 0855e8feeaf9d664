package kotlin.text;

import kotlin.jvm.functions.Function1;

/**
 * Maps a start index to a window of a chars from b, clipped at the end, then hands that slice to
 * c.
 */
public final class g implements Function1 {
    public final int a;
    public final CharSequence b;
    public final Function1 c;

    public g(CharSequence charSequence, int i, Function1 function1) {
        this.a = i;
        this.b = charSequence;
        this.c = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        // Window end; a sum that overflows to negative or runs past the length is clamped to the
        // length, e.g. start 8, a 5, length 10 gives end 10.
        int i = intValue + this.a;
        int length = (i < 0 || i > ((CharSequence) this.b).length()) ? ((CharSequence) this.b).length() : i;
        // The start itself is not checked, so it must lie within 0 and the clamped end.
        CharSequence subSequence = this.b.subSequence(intValue, length);
        return this.c.invoke(subSequence);
    }
}
