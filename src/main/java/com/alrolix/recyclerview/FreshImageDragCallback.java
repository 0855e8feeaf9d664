/*
 * Limits drag reordering in a FreshEvaluatingImageAdapter list so that an item moves only onto
 * another item whose type is "image". ItemTouchHelper asks onMove about each target the dragged
 * row passes over. A true result lets the move go ahead, and false keeps both rows in place.
 */
package com.alrolix.recyclerview;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.alrolix.activity.fresh.adapter.FreshEvaluatingImageAdapter;
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean;

public class FreshImageDragCallback extends ItemDragAndSwipeCallback {

    public FreshImageDragCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean onMove(RecyclerView srcView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {

        // With no adapter, or any adapter other than FreshEvaluatingImageAdapter, every move is
        // refused.
        if(srcView.getAdapter() == null)return false;
        if(srcView.getAdapter() instanceof FreshEvaluatingImageAdapter){
            FreshEvaluatingImageAdapter adapter = (FreshEvaluatingImageAdapter) srcView.getAdapter();
            FreshEvaluatingImageBean srcData = adapter.getItem(srcViewHolder.getLayoutPosition());
            FreshEvaluatingImageBean targetData = adapter.getItem(targetViewHolder.getLayoutPosition());
            // If either position has no item, the move is refused.
            if(srcData == null || targetData == null)return false;
            if(TextUtils.equals(srcData.getType(),"image")
                    &&TextUtils.equals(targetData.getType(),"image")){
                return true;
            }
        }

        return false;
    }
}
