/*
 * Mutable box for one long value, which starts at 0.
 */
package org.app.settings;

public final class TimestampHolder {

    public long value;
}
