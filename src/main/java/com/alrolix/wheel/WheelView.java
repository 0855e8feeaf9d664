/*
 * Keeps only currentItem and rebuilds all five child rows from the adapter on every change, so
 * there is no scroll animation; rows beyond the item range become empty views. Every touch is
 * intercepted. A move adds up finger distance and steps currentItem by whole rows, and a release
 * with no drag counts as a tap on a row. setCurrentItem clamps the index, skips unchanged values,
 * rebuilds, then notifies listeners in the order they were added.
 */
package com.alrolix.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the current item in the middle with two neighbours on each side; a drag
 * moves one item per row height. With scaling on, items shrink away from the centre, towards the
 * side given by SetScaleGravity.
 */
public class WheelView extends LinearLayout {
    public enum ScaleEnum {Left, Center, Right}

    /**
     * The rows run at offsets -2 to 2 around currentItem.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isNeedScale;
    private ScaleEnum scaleGravity = ScaleEnum.Center;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    private float dragged;
    private boolean movedByDrag;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Resets to the first item without telling listeners.
        currentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
        // With 10 items, index 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // Repeated drags against either end cause no rebuild and no event.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates a copy, so a listener may add listeners while being notified.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, currentItem);
    }

    /**
     * The animated flag has no effect; the change is immediate.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void SetIsNeedScale(boolean isNeedScale) {
        this.isNeedScale = isNeedScale;
        rebuild();
    }

    public void SetScaleGravity(ScaleEnum gravity) {
        scaleGravity = gravity;
        rebuild();
    }

    private int rowHeight() {
        // 40dp per row; at density 2 this is 80px.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) return;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            // convertView is null, so every rebuild asks for new views.
            View item = viewAdapter.getItem(currentItem + i, null, this);
            if (item == null) item = new View(getContext());
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
            if (item instanceof android.widget.TextView) {
                ((android.widget.TextView) item).setGravity(Gravity.CENTER);
                // Non-text rows keep their own alpha.
                item.setAlpha(i == 0 ? 1f : 0.45f);
            }
            if (isNeedScale && i != 0) {
                // Neighbours at ±1 scale to 0.88, and at ±2 to 0.76.
                float s = 1f - 0.12f * Math.abs(i);
                item.setScaleX(s);
                item.setScaleY(s);
                final View v = item;
                // Posted because the row's width is still 0 until it has been laid out.
                item.post(() -> v.setPivotX(scaleGravity == ScaleEnum.Left ? 0 : scaleGravity == ScaleEnum.Right ? v.getWidth() : v.getWidth() / 2f));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; the wheel handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                movedByDrag = false;
                // Keeps a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes dragged positive, which moves to later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Truncates toward zero: with 80px rows, 170 gives 2 steps with 10 left over, and
                // -170 gives -2.
                int steps = (int) (dragged / rowHeight());
                if (steps != 0) {
                    dragged -= steps * rowHeight();
                    movedByDrag = true;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap above or below the centre moves to the item tapped.
                if (!movedByDrag && Math.abs(dragged) < rowHeight() / 4f && event.getY() >= 0) {
                    // With 80px rows, a tap at y 250 is row 3; minus 2, this moves one item
                    // forward.
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight()) - VISIBLE_ITEMS / 2);
                }
                return true;
        }
        // Other actions, such as a cancel, go to LinearLayout.
        return super.onTouchEvent(event);
    }
}
