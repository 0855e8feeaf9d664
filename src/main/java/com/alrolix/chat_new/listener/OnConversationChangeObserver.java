/*
 * Callback told when a conversation changes, with a change type string and the affected contact,
 * both non-null.
 */
package com.alrolix.chat_new.listener;

import com.alrolix.chat_new.RecentContactBean;

import org.jetbrains.annotations.NotNull;

public interface OnConversationChangeObserver {

    /**
     * 会话改变。
     */
    void onConversationChange(@NotNull String type, @NotNull RecentContactBean contactBean);
}
