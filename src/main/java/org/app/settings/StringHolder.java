/*
 * Mutable box for one string; it holds null until a value is assigned.
 */
package org.app.settings;

public final class StringHolder {

    public String value;
}
