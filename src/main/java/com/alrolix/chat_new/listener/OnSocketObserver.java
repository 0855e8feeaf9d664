package com.alrolix.chat_new.listener;

/**
 * Lifecycle callbacks for the chat socket connection.
 */
public interface OnSocketObserver {

    /**
     * socket open 回调。
     */
    void onOpen();

    /**
     * socket close 回调。
     */
    void onClose();

    void onReconnect();

    /**
     * Reports socket failures; the throwable carries the cause.
     */
    void onError(Throwable t);
}
