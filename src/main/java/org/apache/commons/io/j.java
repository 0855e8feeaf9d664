/*
 * Supplies the result of a FileUtils call on a stored File and Instant: kind 0 calls FileUtils.o
 * and any other kind calls FileUtils.g, each receiving the file and then the instant.
 */
package org.apache.commons.io;

import java.io.File;
import java.time.Instant;

import org.apache.commons.io.function.IOSupplier;

public final class j implements IOSupplier {
    public final int a;
    public final File b;
    public final Instant c;

    public j(File file, Instant instant, int i) {
        this.a = i;
        this.b = file;
        this.c = instant;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        switch (this.a) {
            case 0:
                return FileUtils.o(this.b, this.c);
            default:
                return FileUtils.g(this.b, this.c);
        }
    }
}
