/*
 * Acts as one shared hub for chat: it sends outgoing messages and chat-room commands, and passes
 * incoming socket events on to registered observers. Each kind of observer has its own list, which
 * is created by the first observe call of that kind; the matching on method walks that list. A
 * direct chat send first builds a local ChatBean through ChatMessageDbHelper, then hands ChatApi a
 * MsgHttpListener tied to the caller's Lifecycle, which records the result. Joining, leaving and
 * posting to a chat room go out as JSON over the websocket through sendSocketMessage.
 */
package com.alrolix.chat_new;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.chat_new.db.ChatConversationDbHelper;
import com.alrolix.chat_new.db.ChatMessageDbHelper;
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.alrolix.chat_new.listener.OnConversationChangeObserver;
import com.alrolix.chat_new.listener.OnEventMessageObserver;
import com.alrolix.chat_new.listener.OnMessageArrivedObserver;
import com.alrolix.chat_new.listener.OnMessagePushObserver;
import com.alrolix.chat_new.listener.OnSocketObserver;
import com.alrolix.chat_new.listener.OnUsedOrderObserver;
import com.alrolix.websocket.WebSocketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MsgHelper implements MsgService {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a half-built instance.
     */
    private static volatile MsgHelper instance = null;

    /**
     * Each list stays null until the first observe call of its kind, and each on method returns
     * early while its list is still null.
     */
    private List<OnChatRoomMessageArrivedObserver> onChatRoomMessageArrivedListeners;
    private List<OnConversationChangeObserver> onConversationChangeListeners;
    private List<OnEventMessageObserver> OnEventMessageListeners;
    private List<OnMessageArrivedObserver> onMessageArrivedListeners;
    private List<OnMessagePushObserver> onMessagePushListeners;
    private List<OnSocketObserver> onSocketListeners;
    private List<OnUsedOrderObserver> onUsedOrderListeners;

    public static MsgHelper getInstance() {
        if (instance == null) {
            synchronized (MsgHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new MsgHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Called once per outgoing message, after its local bean exists. The MsgHttpListener
     * constructor sets the status to "send" and calls savedToDatabase at once, before ChatApi
     * starts the request. Adding it to the lifecycle lets ON_DESTROY silence the UI callback while
     * the database updates still run.
     */
    private MsgHttpListener createSendHttpListener(String conversationId, ChatBean chatBean, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
        MsgHttpListener msgHttpListener = new MsgHttpListener(conversationId, chatBean, callback);
        lifecycle.addObserver(msgHttpListener);
        return msgHttpListener;
    }

    @Override
    public void exitChatRoom(@NotNull String room_id) {
        // sendSocketMessage adds the room id to this map, so joining room "7" sends action
        // quit_chat or join_chat plus chat_room_id "7".
        Map<String, String> map = new HashMap<>();
        map.put("action", "quit_chat");

        sendSocketMessage(map, room_id);
    }

    @Override
    public void joinChatRoom(@NotNull String room_id) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "join_chat");

        sendSocketMessage(map, room_id);
    }

    @Override
    public void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver listener, boolean register) {
        // A null listener is ignored for both register and unregister. The same checks appear in
        // every observe method below.
        if (listener == null) {
            return;
        }
        // The list is created even when the call only unregisters.
        if (onChatRoomMessageArrivedListeners == null) {
            onChatRoomMessageArrivedListeners = new ArrayList<>();
        }
        // add does not check for duplicates, so a listener registered twice is told of each event
        // twice. ArrayList.remove drops only the first match, so it also takes two unregister
        // calls to remove it fully.
        if (register) {
            onChatRoomMessageArrivedListeners.add(listener);
        } else {
            onChatRoomMessageArrivedListeners.remove(listener);
        }
    }

    @Override
    public void observeConversationChange(OnConversationChangeObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (onConversationChangeListeners == null) {
            onConversationChangeListeners = new ArrayList<>();
        }
        if (register) {
            onConversationChangeListeners.add(listener);
        } else {
            onConversationChangeListeners.remove(listener);
        }
    }

    @Override
    public void observeEventMessageArrived(OnEventMessageObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (OnEventMessageListeners == null) {
            OnEventMessageListeners = new ArrayList<>();
        }
        if (register) {
            OnEventMessageListeners.add(listener);
        } else {
            OnEventMessageListeners.remove(listener);
        }
    }

    @Override
    public void observeMessageArrived(OnMessageArrivedObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (onMessageArrivedListeners == null) {
            onMessageArrivedListeners = new ArrayList<>();
        }
        if (register) {
            onMessageArrivedListeners.add(listener);
        } else {
            onMessageArrivedListeners.remove(listener);
        }
    }

    @Override
    public void observeMessagePush(OnMessagePushObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (onMessagePushListeners == null) {
            onMessagePushListeners = new ArrayList<>();
        }
        if (register) {
            onMessagePushListeners.add(listener);
        } else {
            onMessagePushListeners.remove(listener);
        }
    }

    @Override
    public void observeSocket(OnSocketObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (onSocketListeners == null) {
            onSocketListeners = new ArrayList<>();
        }
        if (register) {
            onSocketListeners.add(listener);
        } else {
            onSocketListeners.remove(listener);
        }
    }

    @Override
    public void observeUsedOrder(OnUsedOrderObserver listener, boolean register) {
        if (listener == null) {
            return;
        }
        if (onUsedOrderListeners == null) {
            onUsedOrderListeners = new ArrayList<>();
        }
        if (register) {
            onUsedOrderListeners.add(listener);
        } else {
            onUsedOrderListeners.remove(listener);
        }
    }

    @Override
    public void onChatRoomMessageArrived(String room_id, @NotNull LiveChatBean chatLiveBean) {
        if (onChatRoomMessageArrivedListeners == null) {
            return;
        }
        // Observers are called in the order they registered, and null entries are skipped.
        for (OnChatRoomMessageArrivedObserver observer : onChatRoomMessageArrivedListeners) {
            if (observer == null) {
                continue;
            }
            observer.onChatRoomMessageArrived(room_id, chatLiveBean);
        }
    }

    @Override
    public void onConversationChange(@NotNull String cid, @NotNull RecentContactBean recentContact) {
        if (onConversationChangeListeners == null) {
            return;
        }
        for (OnConversationChangeObserver observer : onConversationChangeListeners) {
            if (observer == null) {
                continue;
            }
            observer.onConversationChange(cid, recentContact);
        }
    }

    @Override
    public void onEventMessageArrived(@NotNull SocketEventBean socketEventBean) {
        if (OnEventMessageListeners == null) {
            return;
        }
        for (OnEventMessageObserver observer : OnEventMessageListeners) {
            if (observer == null) {
                continue;
            }
            observer.onEventMessageArrived(socketEventBean);
        }
    }

    @Override
    public void onMessageArrived(String cid, ChatBean chatBean) {
        // The message is stored and the conversation is updated with flag true, unlike the false
        // used on the send paths. Both steps run before the observer check, so incoming messages
        // are saved even when no observer is registered.
        ChatMessageDbHelper.INSTANCE.onMessageArrived(cid, chatBean);
        ChatConversationDbHelper.INSTANCE.conversationUpdate(cid, chatBean, true);
        if (onMessageArrivedListeners == null) {
            return;
        }
        for (OnMessageArrivedObserver observer : onMessageArrivedListeners) {
            if (observer == null) {
                continue;
            }
            observer.onMessageArrived(cid, chatBean);
        }
    }

    @Override
    public void onMessagePush(MessagePushBean messagePushBean) {
        if (onMessagePushListeners == null) {
            return;
        }
        for (OnMessagePushObserver observer : onMessagePushListeners) {
            if (observer == null) {
                continue;
            }
            observer.onMessagePush(messagePushBean);
        }
    }

    @Override
    public void onSocketClose() {
        if (onSocketListeners == null) {
            return;
        }
        // The four socket callbacks share onSocketListeners, so each OnSocketObserver gets open,
        // close, error and reconnect events alike.
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onClose();
        }
    }

    @Override
    public void onSocketError(Throwable error) {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onError(error);
        }
    }

    @Override
    public void onSocketOpen() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onOpen();
        }
    }

    @Override
    public void onSocketReconnect() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onReconnect();
        }
    }

    @Override
    public void onUsedOrderRefresh(String pid) {
        if (onUsedOrderListeners == null) {
            return;
        }
        for (OnUsedOrderObserver observer : onUsedOrderListeners) {
            if (observer == null) {
                continue;
            }
            // The pid is passed on unchanged, with no check for null or empty.
            observer.onUsedOrderRefresh(pid);
        }
    }

    @Override
    public void sendChatRoomMessage(@NotNull String room_id, @NotNull String message) {
        Map<String, String> map = new HashMap<>();
        // With room "7" and message "hi", sendSocketMessage serializes message "hi", action
        // "send_chat" and chat_room_id "7"; key order follows the HashMap.
        map.put("message", message);
        map.put("action", "send_chat");

        sendSocketMessage(map, room_id);
    }

    @Override
    public <T> void sendCustomMessage(String cid, @NotNull ChatBean.Custom<T> custom, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The local bean is created before the request, so the listener and callback work with its
        // id.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendCustomMessage(cid, custom);
        ChatApi.INSTANCE.sendCustomMessage(cid, custom, createSendHttpListener(cid, chatBean, lifecycle, callback));
    }

    @Override
    public void sendImageMessage(String cid, String localPath, String name, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendImageMessage(cid, localPath);
        // Only name goes to ChatApi; localPath is used only to build the local bean.
        ChatApi.INSTANCE.sendImageMessage(cid, name, createSendHttpListener(cid, chatBean, lifecycle, callback));
    }

    @Override
    public void sendSocketMessage(@NotNull Map<String, String> socketMessage, @NotNull String room_id) {
        // TextUtils.isEmpty also covers null, so a null or empty room id drops the message with no
        // error.
        if (TextUtils.isEmpty(room_id)) {
            return;
        }

        // This writes into the caller's map, so a map reused by the caller keeps the chat_room_id
        // key.
        socketMessage.put("chat_room_id", room_id);
        String message = BaseApplication.getGson().toJson(socketMessage);
        LogUtils.logChat("createSocket sendSocketMessage:" + message);
        // The host is read from MyApplication on each send.
        WebSocketUtil.Companion.getInstance().send(MyApplication.getInstance().getSocketHost(), message);
    }

    @Override
    public void sendTextMessage(String cid, String message, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendTextMessage(cid, message);
        ChatApi.INSTANCE.sendTextMessage(cid, message, createSendHttpListener(cid, chatBean, lifecycle, callback));
    }

    @Override
    public void sendVoiceMessage(String cid, String localPath, String name, String duration, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendVoiceMessage(cid, localPath, duration);
        // Both the local bean and the request carry duration; localPath stays local and name goes
        // to the request.
        ChatApi.INSTANCE.sendVoiceMessage(cid, name, duration, createSendHttpListener(cid, chatBean, lifecycle, callback));
    }

}
