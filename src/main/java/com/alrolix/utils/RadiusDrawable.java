package com.alrolix.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle background: with isStroke only an outline (stroke colour/width), otherwise
 * filled with the fill colour.
 */
public class RadiusDrawable extends GradientDrawable {
    private final boolean isStroke;
    private int strokeColor = 0xFF2F80ED, strokeWidth = 1;

    public RadiusDrawable(int radius, boolean isStroke) {
        this.isStroke = isStroke;
        setCornerRadius(radius);
        setColor(0x00000000);
        setStroke(isStroke ? strokeWidth : 0, strokeColor);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        setStroke(isStroke ? strokeWidth : 0, strokeColor);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        setStroke(isStroke ? strokeWidth : 0, strokeColor);
    }

    public void setFillColor(int color) {
        setColor(isStroke ? 0x00000000 : color);
    }
}
