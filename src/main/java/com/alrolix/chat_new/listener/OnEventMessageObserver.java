/*
 * Callback that receives a non-null socket event bean each time one arrives.
 */
package com.alrolix.chat_new.listener;

import com.alrolix.baseutils.bean.SocketEventBean;

import org.jetbrains.annotations.NotNull;

public interface OnEventMessageObserver {

    void onEventMessageArrived(@NotNull SocketEventBean bean);
}
