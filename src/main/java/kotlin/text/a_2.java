/*
 * Declares an empty final subclass of CharsKt__CharKt that adds no members.
 */
package kotlin.text;

public final class a_2 extends CharsKt__CharKt {
}
