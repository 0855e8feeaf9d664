// Stand-in for the uCrop util classes the app uses (com.yalantis.ucrop.util.MimeType/SdkUtils: in neither ucrop 2.2.0 nor the copy in pictureselector v2.7.3-rc10).
package com.yalantis.ucrop.util;

public class MimeType {
    /** True for a web address (http:// or https://). */
    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
