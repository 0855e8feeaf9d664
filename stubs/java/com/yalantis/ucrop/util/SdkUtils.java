// Stand-in for the uCrop util classes the app uses (com.yalantis.ucrop.util.MimeType/SdkUtils: in neither ucrop 2.2.0 nor the copy in pictureselector v2.7.3-rc10).
package com.yalantis.ucrop.util;

import android.os.Build;

public class SdkUtils {
    /** True on Android 10 (Q) and later. */
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
