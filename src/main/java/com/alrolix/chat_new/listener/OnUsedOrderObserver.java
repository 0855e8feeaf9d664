/*
 * Callback asking the receiver to refresh the order with the given id.
 */
package com.alrolix.chat_new.listener;

public interface OnUsedOrderObserver {

    void onUsedOrderRefresh(String orderId);
}
