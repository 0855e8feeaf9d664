package com.alrolix.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented switch (e.g. 不限 | 男 | 女): the segments are the child views of the layout, or the
 * texts of android:entries; one is selected at a time and a tap reports its index.
 */
public class SegmentControl extends LinearLayout {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int COLOR = 0xFF2F80ED;
    private int currentIndex;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (CharSequence text : entries) {
                TextView tv = new TextView(context);
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                int pad = (int) (6 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad * 2, pad, pad * 2, pad);
                addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refresh();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            setSelectedIndex(indexOfChild(v));
            if (listener != null) listener.onSegmentControlClick(currentIndex);
        });
        refresh();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSelectedIndex(int index) {
        currentIndex = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == currentIndex;
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
            bg.setColor(selected ? COLOR : 0xFFFFFFFF);
            child.setBackground(bg);
            if (child instanceof TextView) ((TextView) child).setTextColor(selected ? 0xFFFFFFFF : COLOR);
        }
    }
}
