// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), written from the app's calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
