/*
 * Singleton error descriptor named UnexpectedNullValue, with equality by type.
 */
package org.app.settings;

public final class UnexpectedNullValue extends ErrorDescriptor {
    public static final UnexpectedNullValue INSTANCE = new UnexpectedNullValue();

    public UnexpectedNullValue() {
        // Flags 4 sets bit 4 but not bit 2, so the level is WARNING and the label is null; the
        // null fallbackName argument would give null regardless.
        super(4, "UnexpectedNullValue", null);
    }

    @Override
    public final int hashCode() {
        return -1710213719;
    }

    @Override
    public final String toString() {
        return "UnexpectedNullValue";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof UnexpectedNullValue;
    }
}
