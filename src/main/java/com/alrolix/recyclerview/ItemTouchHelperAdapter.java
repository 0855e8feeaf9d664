package com.alrolix.recyclerview;

/**
 * Callbacks that report list changes from a drag or a swipe back to the adapter.
 */
public interface ItemTouchHelperAdapter {

    /**
     * item顺序变化的时候调用
     *
     * @param srcPosition  拖拽的 item position
     * @param targetPosition 目的地的 item position
     */
    boolean onItemMove(int srcPosition, int targetPosition);

    /**
     * item被滑动删除了的时候调用
     * @param position 被删除的 item position
     * @param direction 滑动方向
     */
    void onItemDismiss(int position, int direction);
}
