/*
 * Long-click callback that passes the pressed RecyclerView ViewHolder itself, not its position.
 */
package com.alrolix.baseutils.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder viewHolder);
}
