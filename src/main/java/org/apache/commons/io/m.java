/*
 * Tests a candidate against a stored String, chosen by kind. Kind 0 is exact equality, kind 1
 * hands the string and an IOCase candidate to IOCase.a, and any other kind hands both strings to
 * WildcardFilter.b.
 */
package org.apache.commons.io;

import java.util.function.Predicate;

import org.apache.commons.io.filefilter.WildcardFilter;

public final class m implements Predicate {
    public final int a;
    public final String b;

    public m(String value, int i) {
        this.a = i;
        this.b = value;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object candidate) {
        switch (this.a) {
            case 0:
                // This calls equals on b, so b must not be null; a null candidate simply yields
                // false.
                return this.b.equals((String) candidate);
            case 1:
                return IOCase.a(this.b, (IOCase) candidate);
            default:
                return WildcardFilter.b(this.b, (String) candidate);
        }
    }
}
