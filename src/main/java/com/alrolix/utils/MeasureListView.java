/*
 * Same full-height measuring as the grid variant, for a ListView: every item is measured at once
 * and the view takes their summed height.
 */
package com.alrolix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@Deprecated
public class MeasureListView extends ListView {
    public MeasureListView(Context context) {
        super(context);
    }

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so shifting by two keeps the size
        // inside the bits left for it.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
