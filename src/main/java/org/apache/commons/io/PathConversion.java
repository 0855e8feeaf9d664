package org.apache.commons.io;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

/**
 * Turns a Path into a File or a String, chosen by kind.
 */
public final class PathConversion implements Function {
    public final int kind;

    public PathConversion(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object value) {
        Path path = (Path) value;
        switch (this.kind) {
            case 0:
                // A null path throws NullPointerException here and in case 1; the default branch
                // yields "null" instead.
                return path.toFile();
            case 1:
                return path.toString();
            default:
                return Objects.toString(path);
        }
    }
}
