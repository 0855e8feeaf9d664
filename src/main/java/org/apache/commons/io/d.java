/*
 * Applies one of two FileUtils helpers to a File using two stored file filters. Kind 0 calls
 * FileUtils.d and any other kind calls FileUtils.l, each receiving the first filter, then the
 * second filter, then the file.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

public final class d implements IOFunction {
    public final int a;
    public final IOFileFilter b;
    public final IOFileFilter c;

    public d(IOFileFilter filter, IOFileFilter otherFilter, int i) {
        this.a = i;
        this.b = filter;
        this.c = otherFilter;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object value) {
        switch (this.a) {
            case 0: {
                IOFileFilter otherFilter = this.c;
                File file = (File) value;
                return FileUtils.d(this.b, otherFilter, file);
            }
            default: {
                IOFileFilter otherFilter = this.c;
                File file = (File) value;
                return FileUtils.l(this.b, otherFilter, file);
            }
        }
    }
}
