/*
 * Supplies WheelView's row count and a view for each row index.
 */
package com.alrolix.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
