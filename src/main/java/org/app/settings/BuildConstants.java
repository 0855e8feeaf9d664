/*
 * Holds a zero constant and reports the running device's Android API level through getSdkInt.
 */
package org.app.settings;

import android.os.Build;

import java.util.concurrent.TimeUnit;

public abstract class BuildConstants {
    public static final int ZERO = 0;

    static {
        TimeUnit unit = TimeUnit.MILLISECONDS;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
