/*
 * Receives a sent message's steps: saved locally, then failed or succeeded.
 */
package com.alrolix.chat_new;

public interface MsgSendCallback {
    void savedToDatabase(ChatBean chatBean);
    void fail(String id);
    void succeed(String id, ChatBean chatBean);
}
