/*
 * Keeps one websocket open to the host that MyApplication.getSocketHost returns: it connects in
 * onCreate and reconnects from refreshWebSocketHost when that host changes. Each connection gets
 * its own Listener bound to the host it was opened for. A callback whose host no longer matches
 * `host`, or that arrives after onDestroy, is dropped. A failure, or a close with a code other
 * than 1000, queues one reconnect on the main looper 5 s later, and a successful open cancels it.
 * Text frames are parsed in dispatch and handed to MsgHelper by type.
 */
package com.alrolix.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.chat_new.ChatBean;
import com.alrolix.chat_new.MessagePushBean;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.SocketPushDbHelper;
import com.alrolix.websocket.AlrolixSocketListener;
import com.alrolix.websocket.WebSocketUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Keeps the app's websocket ({webSocketHost}/ws/...) open while the app runs and hands what arrives
 * to MsgHelper. Each text frame is a JSON object {"type": ..., "data": {...}}:
 * "message" (data = ChatBean), "push" (data = MessagePushBean, "id" = push id), "event"
 * (data = SocketEventBean), "used_order" (data.id = order id), and the chat-room types
 * "chat_room_message" / "chat_room_system_message" / "chat_room_notice" (the frame is a LiveChatBean,
 * with "chat_room_id").
 */
public class MessageService extends Service {
    /**
     * Milliseconds between a failure or abnormal close and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 5000;
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private boolean destroyed;
    /**
     * Rechecks destroyed and host because it runs later on the main looper. connect reads the host
     * again, so a host change made while waiting makes the retry connect to the new host.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (destroyed || host == null) return;
            MsgHelper.getInstance().onSocketReconnect();
            connect();
        }
    };

    /**
     * In-process clients bind to get the service itself, for example to call refreshWebSocketHost.
     */
    public class LocalBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The socket is opened in onCreate, not here, so repeated startService calls never open
        // extra connections; START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The host depends on the login state: on a change the old socket is closed and the new one opened. */
    public void refreshWebSocketHost() {
        String newHost = MyApplication.getInstance().getSocketHost();
        // TextUtils.equals counts two nulls as equal, so a null host that stays null does nothing.
        if (TextUtils.equals(newHost, host)) return;
        // The old socket is destroyed before connect overwrites host; after that the old
        // Listener's current() is false.
        if (host != null) WebSocketUtil.Companion.getInstance().destroy(host);
        connect();
    }

    private void connect() {
        // host is set before connecting so the new Listener matches from its first callback.
        host = MyApplication.getInstance().getSocketHost();
        WebSocketUtil.Companion.getInstance().connect(host, new Listener(host));
    }

    private void scheduleReconnect() {
        // Removing first means repeated failures leave at most one reconnect queued.
        handler.removeCallbacks(reconnect);
        if (!destroyed) handler.postDelayed(reconnect, RECONNECT_DELAY);
    }

    @Override
    public void onDestroy() {
        // Set first so that any later listener callback is ignored and scheduleReconnect queues
        // nothing.
        destroyed = true;
        handler.removeCallbacks(reconnect);
        if (host != null) WebSocketUtil.Companion.getInstance().destroy(host);
        super.onDestroy();
    }

    /** One listener per host, so events of a socket closed after a host change are ignored. */
    private class Listener implements AlrolixSocketListener {
        private final String socketHost;

        Listener(String socketHost) {
            this.socketHost = socketHost;
        }

        /**
         * False once the service is destroyed or the host has moved on to a newer connection.
         */
        private boolean current() {
            return !destroyed && TextUtils.equals(socketHost, host);
        }

        @Override
        public void onOpen() {
            if (!current()) return;
            handler.removeCallbacks(reconnect);
            MsgHelper.getInstance().onSocketOpen();
        }

        @Override
        public void onMessage(String text) {
            if (current()) dispatch(text);
        }

        @Override
        public void onFailure(Exception exception) {
            if (!current()) return;
            MsgHelper.getInstance().onSocketError(exception);
            scheduleReconnect();
        }

        @Override
        public void onClosed(int code) {
            if (!current()) return;
            MsgHelper.getInstance().onSocketClose();
            // 1000 is the WebSocket normal-closure code; every other code triggers a retry.
            if (code != 1000) scheduleReconnect();
        }
    }

    private void dispatch(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String type = json.optString("type");
            JSONObject data = json.optJSONObject("data");
            // A missing "data" becomes "{}", so Gson builds an object with default fields instead
            // of returning null.
            String dataJson = data == null ? "{}" : data.toString();
            Gson gson = BaseApplication.getGson();
            MsgHelper msg = MsgHelper.getInstance();
            // Checked before the switch, so any type starting with "chat_room" goes here. The bean
            // is parsed from the whole frame, not from data.
            if (type.startsWith("chat_room")) {
                msg.onChatRoomMessageArrived(json.optString("chat_room_id"), gson.fromJson(text, LiveChatBean.class));
                return;
            }
            switch (type) {
                case "message":
                    ChatBean chat = gson.fromJson(dataJson, ChatBean.class);
                    msg.onMessageArrived(chat.getConversationId(), chat);
                    break;
                case "push":
                    MessagePushBean push = gson.fromJson(dataJson, MessagePushBean.class);
                    // The push id comes from the top-level "id". It is stored in the database
                    // before listeners are told.
                    push.setPushId(json.optString("id"));
                    SocketPushDbHelper.INSTANCE.add(push);
                    msg.onMessagePush(push);
                    break;
                case "event":
                    msg.onEventMessageArrived(gson.fromJson(dataJson, SocketEventBean.class));
                    break;
                case "used_order":
                    // A frame without data passes a null order id.
                    msg.onUsedOrderRefresh(data == null ? null : data.optString("id"));
                    break;
                default:
                    LogUtils.logChat("socket: unknown type " + type);
            }
        } catch (Exception e) {
            LogUtils.logChat("socket: unreadable message " + text);
        }
    }
}
