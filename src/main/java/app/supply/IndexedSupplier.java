/*
 * Wraps one source object with an int selector so that a single Supplier class can produce four
 * different kinds of value. get() casts the source to the type the selected branch expects and
 * then delegates. A source of the wrong type for its selector is therefore not rejected at
 * construction; it fails with ClassCastException only when get() runs.
 */
package app.supply;

import java.util.Spliterators;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.ReaderInputStream;

public final class IndexedSupplier implements Supplier {
    public final int selector;

    public final Object source;

    public IndexedSupplier(Object source, int selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.selector) {
            case 0:
                // Wraps the Sequence's iterator in a Spliterator of unknown size. The flag 16 is
                // Spliterator.ORDERED, so the spliterator reports that its elements keep the
                // sequence's order.
                return Spliterators.spliteratorUnknownSize(((Sequence) this.source).iterator(), 16);
            case 1:
                return IOCase.b((String) this.source);
            case 2:
                return CharSequenceInputStream.Builder.c(
                        (CharSequenceInputStream.Builder) this.source);
        }

        // Every selector other than 0, 1 and 2 lands here, negative values included, so the source
        // must then be a ReaderInputStream.Builder.
        return ReaderInputStream.Builder.b((ReaderInputStream.Builder) this.source);
    }
}
