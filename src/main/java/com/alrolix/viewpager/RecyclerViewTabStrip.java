/*
 * Shows a horizontal, scrolling list of title tabs, using its own RecyclerView adapter. The titles
 * list and currentItem are shared state: the inner adapter reads them on every bind, and onDraw
 * reads currentItem to place the underline. setViewPager replaces the titles and clamps the
 * position. setCurrentItem and a tap both rebind every row, scroll the checked tab into view and
 * then tell the listener. Text colour setters rebind the rows, while the indicator colour setter
 * only redraws.
 */
package com.alrolix.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of text tabs (no ViewPager behind it): the checked tab is coloured and underlined,
 * and a tap or setCurrentItem reports the position to the listener.
 */
public class RecyclerViewTabStrip extends RecyclerView {
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<String> titles = new ArrayList<>();
    private int currentItem;
    private int textColor = 0xFF9B9B9B, textCheckedColor = 0xFF2F80ED, indicatorColor = 0xFF2F80ED;
    private OnPageChangeListener listener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewTabStrip(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewTabStrip(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal and not reversed, so position 0 is the leftmost tab.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new TabAdapter());
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(List<String> list, int position) {
        titles.clear();
        if (list != null) titles.addAll(list);
        // Clamps into 0..size-1, so position 7 with 3 titles gives 2. With an empty list, min
        // gives -1 and max lifts it to 0, so currentItem is 0 although no tab exists.
        currentItem = Math.max(0, Math.min(position, titles.size() - 1));
        notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Checks the tab and tells the listener, as a tap does. */
    public void setCurrentItem(int position) {
        // Out-of-range positions are dropped silently, and so is every call while titles is empty;
        // the listener is not told.
        if (position < 0 || position >= titles.size()) return;
        currentItem = position;
        notifyDataSetChanged();
        scrollToPosition(position);
        // Runs after the rebind and the scroll, so a listener calling getCurrentItem sees the new
        // value. It also fires when the position was already checked.
        if (listener != null) listener.onPageSelected(position);
    }

    public void notifyDataSetChanged() {
        // Rebinding recolours every tab, and invalidate redraws the underline, which is painted by
        // the strip itself rather than by any row.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        invalidate();
    }

    public void setTextColorResource(int res) {
        textColor = ContextCompat.getColor(getContext(), res);
        notifyDataSetChanged();
    }

    public void setTextCheckedColorResource(int res) {
        textCheckedColor = ContextCompat.getColor(getContext(), res);
        notifyDataSetChanged();
    }

    public void setIndicatorColorResource(int res) {
        indicatorColor = ContextCompat.getColor(getContext(), res);
        // Only onDraw uses indicatorColor, so a redraw is enough without rebinding.
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Null when the checked tab has no laid-out holder, such as before the first layout or
        // when it is scrolled away; no underline is drawn then.
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder == null) return;
        View v = holder.itemView;
        // 2dp in pixels; at density 3 this is 6px.
        float h = getResources().getDisplayMetrics().density * 2;
        indicatorPaint.setColor(indicatorColor);
        // Covers the middle half of the tab at the strip's bottom: a tab at left 100 with width 80
        // gets 120..160.
        c.drawRect(v.getLeft() + v.getWidth() / 4f, getHeight() - h, v.getRight() - v.getWidth() / 4f, getHeight(), indicatorPaint);
    }

    private class TabAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // 12dp sideways and 6dp top and bottom; at density 2 this is 24px and 12px.
            int pad = (int) (getResources().getDisplayMetrics().density * 12);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(titles.get(position));
            tv.setTextColor(position == currentItem ? textCheckedColor : textColor);
            // Reads the position at click time, not the bound one, so a stale bind cannot select
            // the wrong tab; NO_POSITION (-1) is dropped by the range check.
            tv.setOnClickListener(v -> setCurrentItem(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
