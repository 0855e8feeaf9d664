/*
 * Tests an int by kind: kind 0 passes it with the held FileSystem to FileSystem.b, and any other
 * kind passes it with the held Set to CharacterSetFilterReader.A.
 */
package org.apache.commons.io;

import java.util.Set;
import java.util.function.IntPredicate;

import org.apache.commons.io.input.CharacterSetFilterReader;

public final class b_2 implements IntPredicate {
    public final int a;
    /**
     * Must be a FileSystem for kind 0 and a Set for any other kind, or the cast in test() throws.
     */
    public final Object b;

    public b_2(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int value) {
        switch (this.a) {
            case 0:
                return FileSystem.b((FileSystem) this.b, value);
            default:
                return CharacterSetFilterReader.A((Set) this.b, value);
        }
    }
}
