/*
 * Callbacks for an add/remove counter that report clicks, the new count, and failures where the
 * maximum or minimum count blocked the change.
 */
package com.alrolix.activity.fresh.anim;

public interface IOnAddDelListener {
    void onAddClick();
    void onAddSuccess(int cartCount);
    void onAddFailed(int cartCount, FailType type);

    void onDelClick();
    void onDelSuccess(int cartCount);
    void onDelFaild(int cartCount, FailType type);

    enum FailType{
        COUNT_MAX,
        COUNT_MIN,
    }
}
