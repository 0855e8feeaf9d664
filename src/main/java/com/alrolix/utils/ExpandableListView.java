package com.alrolix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrolix.house.R;

/**
 * A short list inside a scrolling page: shows the first rows of the adapter and a "more" button
 * that unfolds (and folds back) the rest; the button is hidden when everything fits.
 */
public class ExpandableListView extends LinearLayout {
    private static final int FOLDED_ROWS = 3;
    private ListAdapter adapter;
    private boolean expanded;
    private TextView btnMore;

    public ExpandableListView(Context context) {
        this(context, null);
    }

    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(TextView btnMore, ListAdapter adapter) {
        this.btnMore = btnMore;
        this.adapter = adapter;
        expanded = false;
        btnMore.setOnClickListener(v -> {
            expanded = !expanded;
            fill();
        });
        fill();
    }

    private void fill() {
        removeAllViews();
        int count = adapter.getCount();
        int shown = expanded ? count : Math.min(count, FOLDED_ROWS);
        for (int i = 0; i < shown; i++) addView(adapter.getView(i, null, this));
        btnMore.setVisibility(count > FOLDED_ROWS ? VISIBLE : GONE);
        btnMore.setText(expanded ? R.string.expandable_list_less : R.string.expandable_list_more);
    }
}
