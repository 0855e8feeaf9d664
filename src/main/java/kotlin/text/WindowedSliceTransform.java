package kotlin.text;

import kotlin.jvm.functions.Function1;

/**
 * Maps a start index to a window of size chars from text, clipped at the end, then hands that slice
 * to transform.
 */
public final class WindowedSliceTransform implements Function1 {
    public final int size;
    public final CharSequence text;
    public final Function1 transform;

    public WindowedSliceTransform(CharSequence text, int size, Function1 transform) {
        this.size = size;
        this.text = text;
        this.transform = transform;
    }

    @Override
    public final Object invoke(Object index) {
        int start = (Integer) index;
        // Window end; a sum that overflows to negative or runs past the length is clamped to the
        // length, e.g. start 8, size 5, length 10 gives end 10.
        int end = start + this.size;
        int clampedEnd = (end < 0 || end > this.text.length()) ? this.text.length() : end;
        // The start itself is not checked, so it must lie within 0 and the clamped end.
        return this.transform.invoke(this.text.subSequence(start, clampedEnd));
    }
}
