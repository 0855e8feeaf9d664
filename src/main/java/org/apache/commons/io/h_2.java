/*
 * Adapts two-argument java.nio.file.Files calls, plus one FileUtils helper, to the IOBiFunction
 * shape, with the kind picking the call each time apply() runs. Both arguments arrive as Object
 * and are cast to the types the chosen call expects, so a caller must pair each kind with matching
 * arguments or get ClassCastException. IOExceptions thrown by Files propagate to the caller
 * unchanged.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

public final class h_2 implements IOBiFunction {
    /**
     * Kind 0 is the FileUtils helper, kinds 1 to 23 each name one Files method, and 24 or any
     * value outside 0 to 23 opens an output stream.
     */
    public final int a;

    public h_2(int i) {
        this.a = i;
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object first, Object second) throws IOException {
        switch (this.a) {
            case 0:
                // Kind 0 pairs a path with an IOException instead of a second path.
                return FileUtils.k((Path) first, (IOException) second);
            case 1:
                return Files.walkFileTree((Path) first, (FileVisitor) second);
            case 2:
                // Varargs kinds such as 2, 7, 14 and 17 take the whole array as the second
                // argument, so passing a single option instead of an array fails the cast.
                return Files.createDirectories((Path) first, (FileAttribute[]) second);
            case 3:
                return Files.createLink((Path) first, (Path) second);
            case 4:
                return Files.copy((Path) first, (OutputStream) second);
            case 5:
                return Files.newBufferedReader((Path) first, (Charset) second);
            case 6:
                return Files.newDirectoryStream((Path) first, (DirectoryStream.Filter) second);
            case 7:
                return Files.getPosixFilePermissions((Path) first, (LinkOption[]) second);
            case 8:
                // Kind 8 takes a glob String where kind 6 takes a DirectoryStream.Filter; both
                // return a directory stream that the caller must close.
                return Files.newDirectoryStream((Path) first, (String) second);
            case 9:
                return Files.setLastModifiedTime((Path) first, (FileTime) second);
            case 10:
                return Files.getOwner((Path) first, (LinkOption[]) second);
            case 11:
                return Files.readAllLines((Path) first, (Charset) second);
            case 12:
                return Files.setOwner((Path) first, (UserPrincipal) second);
            case 13:
                return Files.lines((Path) first, (Charset) second);
            case 14:
                return Files.newByteChannel((Path) first, (OpenOption[]) second);
            case 15:
                return Files.setPosixFilePermissions((Path) first, (Set) second);
            case 16:
                return Files.createFile((Path) first, (FileAttribute[]) second);
            case 17:
                return Files.newInputStream((Path) first, (OpenOption[]) second);
            case 18:
                return Files.walk((Path) first, (FileVisitOption[]) second);
            case 19:
                // Kind 19 is the only case whose first argument is a String prefix rather than a
                // Path.
                return Files.createTempDirectory((String) first, (FileAttribute[]) second);
            case 20:
                return Files.isSameFile((Path) first, (Path) second);
            case 21:
                return Files.getLastModifiedTime((Path) first, (LinkOption[]) second);
            case 22:
                return Files.newBufferedWriter((Path) first, (OpenOption[]) second);
            case 23:
                return Files.createDirectory((Path) first, (FileAttribute[]) second);
            default:
                return Files.newOutputStream((Path) first, (OpenOption[]) second);
        }
    }
}
