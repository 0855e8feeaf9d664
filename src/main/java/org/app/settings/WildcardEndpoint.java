/*
 * Singleton endpoint that passes the pattern "*" to ServerEndpoint.
 */
package org.app.settings;

public final class WildcardEndpoint extends ServerEndpoint {
    public static final WildcardEndpoint INSTANCE = new WildcardEndpoint();

    public WildcardEndpoint() {
        super("*");
    }

    @Override
    public final boolean equals(Object obj) {
        // Type-only equality, so all instances compare equal under the one constant hash.
        return this == obj || (obj instanceof WildcardEndpoint);
    }

    @Override
    public final int hashCode() {
        return 623248965;
    }

    @Override
    public final String toString() {
        return "WildcardEndpoint";
    }
}
