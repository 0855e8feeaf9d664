/*
 * Callback that receives each arriving push message bean.
 */
package com.alrolix.chat_new.listener;

import com.alrolix.chat_new.MessagePushBean;

public interface OnMessagePushObserver {

    /**
     * 推送消息到达。
     */
    void onMessagePush(MessagePushBean message);
}
