/*
 * A wheel adapter over a fixed string array that gives each item label a sans-serif typeface and
 * records the index of the item most recently requested.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrolix.wheel.ArrayWheelAdapter;

public class DateArrayAdapter extends ArrayWheelAdapter<String> {
    int currentItemIndex;
    int initialIndex;

    public DateArrayAdapter(Context context, String[] items, int initialIndex) {
        super(context, items);
        this.initialIndex = initialIndex;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // This holds the last index handed out. It follows the order in which the wheel asks for
        // views, so it is not necessarily the centred item.
        currentItemIndex = index;
        return super.getItem(index, convertView, parent);
    }
}
