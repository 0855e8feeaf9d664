/*
 * Runs one of two FileUtils operations on a pair of files when get() is called: kind 0 calls
 * FileUtils.a and any other kind calls FileUtils.b, both receiving the first file and then the
 * second.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

public final class g implements IOSupplier {
    public final int a;
    public final File b;
    public final File c;

    public g(File first, File second, int i) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        switch (this.a) {
            case 0:
                return FileUtils.a(this.b, this.c);
            default:
                return FileUtils.b(this.b, this.c);
        }
    }
}
