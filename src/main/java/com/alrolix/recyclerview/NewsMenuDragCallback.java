/*
 * Limits drag reordering in a NewsMenuAdapter list to pairs of items whose item type is 2.
 * ItemTouchHelper calls onMove for each target the dragged row passes over, and only a true result
 * lets the row move there. A pair that includes another type, a null item or a different adapter
 * stays in place.
 */
package com.alrolix.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.alrolix.adapter.NewsMenuAdapter;
import com.alrolix.baseutils.bean.NewsMenuBean;

public class NewsMenuDragCallback extends ItemDragAndSwipeCallback {
    public NewsMenuDragCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean onMove(RecyclerView srcView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {

        if(srcView.getAdapter() == null)return false;
        if(srcView.getAdapter() instanceof NewsMenuAdapter){
            NewsMenuAdapter adapter = (NewsMenuAdapter) srcView.getAdapter();
            NewsMenuBean srcData = adapter.getItem(srcViewHolder.getLayoutPosition());
            NewsMenuBean targetData = adapter.getItem(targetViewHolder.getLayoutPosition());
            // If either position has no item, the move is refused.
            if(srcData == null || targetData == null)return false;
            if(srcData.getItemType() == 2
                    &&targetData.getItemType() == 2){
                return true;
            }
        }

        return false;
    }
}
