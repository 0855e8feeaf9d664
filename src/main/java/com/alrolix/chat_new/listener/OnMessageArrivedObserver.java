/*
 * Callback that receives a chat message together with the user id it belongs to.
 */
package com.alrolix.chat_new.listener;

import com.alrolix.chat_new.ChatBean;

public interface OnMessageArrivedObserver {

    /**
     * 新消息到达。
     */
    void onMessageArrived(String userId, ChatBean message);
}
