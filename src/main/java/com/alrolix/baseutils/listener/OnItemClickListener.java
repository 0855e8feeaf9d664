/*
 * Item click callback that passes only the clicked item's position.
 */
package com.alrolix.baseutils.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
