/*
 * Carries one outgoing chat message through its HTTP send. On construction it marks the bean as
 * sending and reports it saved. When the request ends, it updates the stored message and the
 * conversation and tells the caller's callback. As a LifecycleObserver, it stops calling the
 * callback after ON_DESTROY, while the database updates still run.
 */
package com.alrolix.chat_new;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.chat_new.db.ChatConversationDbHelper;
import com.alrolix.chat_new.db.ChatMessageDbHelper;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MsgHttpListener implements HttpNewListener<ChatBean>, LifecycleObserver {

    private ChatBean chatBean;
    private MsgSendCallback callback;
    private String conversationId;
    private boolean isDestroy = false;

    public MsgHttpListener(@NotNull String cid, @NotNull ChatBean chatBean, @NotNull MsgSendCallback callback) {
        this.chatBean = chatBean;
        this.callback = callback;
        this.conversationId = cid;

        // This runs inside the constructor, so savedToDatabase fires before ChatApi receives the
        // listener.
        chatBean.setMsgStatus("send");
        callback.savedToDatabase(chatBean);
    }

    @Override
    public void HttpFail(ApiException e) {
        // 失败
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), false, chatBean);
        // Only the callback is skipped after destroy; both database updates around it always run.
        if (!isDestroy) {
            callback.fail(chatBean.getId());
        }

        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }

    @Override
    public void HttpSucceed(String action, Headers headers, ChatBean response) {
        // 成功
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), true, response);
        if (!isDestroy) {
            callback.succeed(chatBean.getId(), response);
        }

        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isDestroy = true;
    }
}
