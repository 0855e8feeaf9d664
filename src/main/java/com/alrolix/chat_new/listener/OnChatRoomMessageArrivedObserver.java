/*
 * Callback that receives a chat-room message with its room id; the message is never null.
 */
package com.alrolix.chat_new.listener;

import com.alrolix.baseutils.bean.LiveChatBean;

import org.jetbrains.annotations.NotNull;

public interface OnChatRoomMessageArrivedObserver {

    /**
     * 新消息到达。
     */
    void onChatRoomMessageArrived(String roomId, @NotNull LiveChatBean message);
}
