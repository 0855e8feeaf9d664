package com.alrolix.baseutils.view.guide.model;

/**
 * A guide layout placed next to its highlight: gravity says on which side (Gravity.TOP, BOTTOM,
 * LEFT or RIGHT), padding is the gap in pixels.
 */
public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
