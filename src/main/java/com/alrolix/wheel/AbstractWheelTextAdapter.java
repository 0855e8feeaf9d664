/*
 * Builds each wheel row as a TextView. getItem checks the index against getItemsCount, reuses
 * convertView when it is a TextView, restyles it and takes its text from the subclass's
 * getItemText.
 */
package com.alrolix.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are centred text lines.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    /**
     * Subclasses can override this to restyle rows; the size 18 is in sp.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF333333);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range rows are null, and WheelView replaces them with empty views.
        if (index < 0 || index >= getItemsCount()) return null;
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Styling is reapplied so a reused view loses earlier changes.
        configureTextView(view);
        view.setText(getItemText(index));
        return view;
    }
}
