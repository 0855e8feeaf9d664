/*
 * Performs one side-effecting action on the accepted object, chosen by kind: deleting a file at
 * once or on exit, closing a Closeable, passing a thresholding stream to IOUtils.c, telling an
 * input-stream observer it finished or closed, or closing or flushing a Writer. The object is cast
 * to the type its kind needs, so a mismatch throws ClassCastException, and IOExceptions from the
 * actions propagate to the caller.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class k implements IOConsumer {
    public final int a;

    public k(int i) {
        this.a = i;
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object target) throws IOException {
        switch (this.a) {
            case 0:
                FileUtils.forceDeleteOnExit((File) target);
                return;
            case 1:
                FileUtils.forceDelete((File) target);
                return;
            case 2:
                IOUtils.close((Closeable) target);
                return;
            case 3:
                IOUtils.c((ThresholdingOutputStream) target);
                return;
            case 4:
                ((ObservableInputStream.Observer) target).finished();
                return;
            case 5:
                ((ObservableInputStream.Observer) target).closed();
                return;
            case 6:
                ((Writer) target).close();
                return;
            default:
                ((Writer) target).flush();
                return;
        }
    }
}
