// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * BaseQuickAdapter whose rows can be reordered by drag and removed by swipe, driven by an
 * ItemTouchHelper built on ItemDragAndSwipeCallback. Dragging starts on a long press of the row, or
 * from a toggle view given to enableDragItem (on touch, or on long press of it).
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId = 0;
    private boolean mDragOnLongPress = true;
    private boolean mItemDragEnabled = false;
    private boolean mItemSwipeEnabled = false;
    private OnItemDragListener mOnItemDragListener;
    private OnItemSwipeListener mOnItemSwipeListener;

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mItemTouchHelper == null || mToggleViewId == 0 || isFixedViewType(holder.getItemViewType())) return;
        View toggle = holder.getView(mToggleViewId);
        if (toggle == null) return;
        if (mDragOnLongPress) {
            // A tap on the toggle is a tap on its row, as the library's touch listeners see it.
            if (toggle != holder.itemView) toggle.setOnClickListener(v -> holder.itemView.performClick());
            toggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!mItemDragEnabled) return false;
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        } else {
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mItemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /** Rows are dragged after a long press. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, 0, true);
    }

    /** Rows are dragged from the toggle view (on touch, or on long press when dragOnLongPress). */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, @IdRes int toggleViewId, boolean dragOnLongPress) {
        mItemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
        notifyDataSetChanged();
    }

    public void disableDragItem() {
        mItemDragEnabled = false;
        mItemTouchHelper = null;
    }

    public boolean isItemDraggable() {
        return mItemDragEnabled;
    }

    /** Whether dragging starts from a toggle view rather than a long press on the row. */
    public boolean hasToggleView() {
        return mToggleViewId != 0;
    }

    public void enableSwipeItem() {
        mItemSwipeEnabled = true;
    }

    public boolean isItemSwipeEnable() {
        return mItemSwipeEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener onItemSwipeListener) {
        mOnItemSwipeListener = onItemSwipeListener;
    }

    /** Data position of a holder. */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    private boolean inRange(int position) {
        return position >= 0 && position < mData.size();
    }

    // ---- called by ItemDragAndSwipeCallback

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /** Moves the dragged item to the target's place (items in between shift by one). */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (inRange(from) && inRange(to)) {
            if (from < to) {
                for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
            } else {
                for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
            }
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && mItemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemSwipeListener != null && mItemSwipeEnabled) {
            mOnItemSwipeListener.onItemSwipeStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemSwipeListener != null && mItemSwipeEnabled) {
            mOnItemSwipeListener.clearView(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /** Removes the swiped item, then tells the listener. */
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int pos = getViewHolderPosition(viewHolder);
        if (inRange(pos)) {
            mData.remove(pos);
            notifyItemRemoved(viewHolder.getAdapterPosition());
        }
        if (mOnItemSwipeListener != null && mItemSwipeEnabled) {
            mOnItemSwipeListener.onItemSwiped(viewHolder, pos);
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (mOnItemSwipeListener != null && mItemSwipeEnabled) {
            mOnItemSwipeListener.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
