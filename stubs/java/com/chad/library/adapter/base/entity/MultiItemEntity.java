// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its view type picks the row layout (addItemType). */
public interface MultiItemEntity {
    int getItemType();
}
