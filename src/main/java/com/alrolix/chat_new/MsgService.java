package com.alrolix.chat_new;

import androidx.lifecycle.Lifecycle;

import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.alrolix.chat_new.listener.OnConversationChangeObserver;
import com.alrolix.chat_new.listener.OnEventMessageObserver;
import com.alrolix.chat_new.listener.OnMessageArrivedObserver;
import com.alrolix.chat_new.listener.OnMessagePushObserver;
import com.alrolix.chat_new.listener.OnSocketObserver;
import com.alrolix.chat_new.listener.OnUsedOrderObserver;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Chat service contract: observer registration, inbound event dispatch, chat-room socket actions
 * and message sending.
 */
public interface MsgService {

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeConversationChange(OnConversationChangeObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeEventMessageArrived(OnEventMessageObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeMessageArrived(OnMessageArrivedObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeMessagePush(OnMessagePushObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeSocket(OnSocketObserver listener, boolean register);

    /**
     * @param listener 回调
     * @param register true 注册回调  false 撤销回调
     */
    void observeUsedOrder(OnUsedOrderObserver listener, boolean register);

    /**
     * 房间消息到达
     */
    void onChatRoomMessageArrived(String room_id, @NotNull LiveChatBean messageBean);

    /**
     * 会话变更回调
     */
    void onConversationChange(@NotNull String cid, @NotNull RecentContactBean recentContact);

    /**
     * socket组件下发的服务端事件
     */
    void onEventMessageArrived(@NotNull SocketEventBean eventBean);

    /**
     * 聊天消息到达
     */
    void onMessageArrived(String cid, @NotNull ChatBean message);

    /**
     * 消息推送回调
     */
    void onMessagePush(MessagePushBean pushBean);

    /**
     * socket 回调
     */
    void onSocketClose();

    /**
     * Socket error, forwarded to every socket observer.
     */
    void onSocketError(Throwable throwable);

    void onSocketOpen();

    void onSocketReconnect();

    /**
     * Refresh signal for the given pid, forwarded to the used-order observers.
     */
    void onUsedOrderRefresh(String pid);

    /**
     * 加入房间
     */
    void joinChatRoom(@NotNull String room_id);

    /**
     * 退出房间
     */
    void exitChatRoom(@NotNull String room_id);

    <T> void sendCustomMessage(String cid, @NotNull ChatBean.Custom<T> custom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback);
    /**
     * Chat-room messages go over the socket and are not stored locally.
     */
    void sendChatRoomMessage(@NotNull String room_id, @NotNull String message);
    /**
     * The implementation names the third parameter "name"; it is the value sent to the server.
     */
    void sendImageMessage(String cid, String localPath, String link, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback);
    /**
     * Adds the room id to the map and sends it as JSON; an empty room_id sends nothing.
     */
    void sendSocketMessage(@NotNull Map<String, String> socketMessage, @NotNull String room_id);
    void sendTextMessage(String cid, String text, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback);
    void sendVoiceMessage(String cid, String localPath, String link, String duration, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback);
}
