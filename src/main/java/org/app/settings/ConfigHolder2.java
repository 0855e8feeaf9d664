/*
 * Holds one RequestInterceptor in a final field set at construction.
 */
package org.app.settings;

public final class ConfigHolder2 {
    public final RequestInterceptor config;

    public ConfigHolder2(RequestInterceptor config) { this.config = config; }
}
