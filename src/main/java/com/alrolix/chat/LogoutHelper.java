/*
 * Ends the chat session by logging out of the NIM SDK and its UI kit, clearing DemoCache and
 * destroying the DropManager instance.
 */
package com.alrolix.chat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nzme.uikit.api.NimUIKit;
import com.nzme.uikit.common.ui.drop.DropManager;

public class LogoutHelper {
    public static void logout(){
        // 清理缓存&清空用户数据
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.logout();
        DemoCache.clear();

        DropManager.getInstance().destroy();
    }
}
