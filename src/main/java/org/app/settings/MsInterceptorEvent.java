/*
 * Singleton event that passes the name "MSInterceptor" and the value 6 to PrepareRequestResult2.
 */
package org.app.settings;

public final class MsInterceptorEvent extends PrepareRequestResult2 {

    public static final MsInterceptorEvent INSTANCE = new MsInterceptorEvent();

    public MsInterceptorEvent() {
        super("MSInterceptor", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsInterceptorEvent);
    }

    @Override
    public final int hashCode() {
        return 1310145982;
    }

    @Override
    public final String toString() {
        return "Interceptor";
    }
}
