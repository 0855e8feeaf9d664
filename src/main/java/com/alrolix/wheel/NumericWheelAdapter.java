/*
 * Maps each row index to the number minValue plus index.
 */
package com.alrolix.wheel;

import android.content.Context;

/**
 * Wheel adapter over the numbers minValue..maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue, maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 0 shows minValue; with 5..9, index 2 shows 7.
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range, so 1..12 gives 12 rows; with max below min the count is zero or
        // negative.
        return maxValue - minValue + 1;
    }
}
