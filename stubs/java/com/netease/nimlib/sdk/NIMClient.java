// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;

public class NIMClient {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return clazz == MsgService.class ? (T) MsgService.LOCAL : null;
    }
}
