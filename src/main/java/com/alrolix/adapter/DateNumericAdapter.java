/*
 * A numeric wheel adapter over the range minValue to maxValue that shows its labels in sans-serif.
 * It stores the initial index it was given and the index it rendered last.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrolix.wheel.NumericWheelAdapter;

public class DateNumericAdapter extends NumericWheelAdapter
{
    int currentItemIndex;
    int initialIndex;

    public DateNumericAdapter(Context context, int minValue, int maxValue, int initialIndex) {
        super(context, minValue, maxValue);
        this.initialIndex = initialIndex;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // This is overwritten on every view request, so after scrolling it holds the last item
        // drawn rather than a selection.
        currentItemIndex = index;
        return super.getItem(index, convertView, parent);
    }

}
