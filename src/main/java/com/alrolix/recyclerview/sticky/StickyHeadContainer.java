/*
 * FrameLayout whose first child is shifted vertically by an offset measured from the top it had at
 * its first layout. scrollChild applies a new offset at once, and onLayout applies it again after
 * each layout pass. onDataChange forwards the header position to DataCallback only when it
 * changes.
 */
package com.alrolix.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pinned header view above a list (its single child); StickyItemDecoration tells it
 * which item it stands for (DataCallback) and how far to shift it up.
 */
public class StickyHeadContainer extends FrameLayout {
    public interface DataCallback {
        void onDataChange(int pos);
    }

    /**
     * Current shift in px; negative values move the child up.
     */
    private int offset;
    /**
     * MIN_VALUE means the child has not been laid out yet. The top recorded then stays the
     * reference for all later shifts.
     */
    private int lastChildTop = Integer.MIN_VALUE;
    /**
     * Starts at -1 so the first reported position, even 0, reaches the callback.
     */
    private int dataPosition = -1;
    private DataCallback dataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) return;
        if (lastChildTop == Integer.MIN_VALUE) lastChildTop = child.getTop();
        // super.onLayout puts the child back at its natural place, so the offset is reapplied.
        // Example: reference top 0, offset -20, top after layout 0 → moved by -20 to top -20.
        child.offsetTopAndBottom(offset + lastChildTop - child.getTop());
    }

    public int getChildHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    /**
     * Package-private so StickyItemDecoration can report the header position.
     */
    void onDataChange(int pos) {
        // Without a callback, dataPosition is not updated, so a callback set later still gets the
        // next position reported.
        if (dataCallback != null && pos != dataPosition) {
            dataPosition = pos;
            dataCallback.onDataChange(pos);
        }
    }

    public void reset() {
        scrollChild(0);
    }

    public void scrollChild(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            // Before the first layout only the offset is stored; onLayout applies it later.
            if (child != null && lastChildTop != Integer.MIN_VALUE) child.offsetTopAndBottom(offset + lastChildTop - child.getTop());
        }
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
