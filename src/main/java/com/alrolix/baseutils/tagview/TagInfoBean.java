package com.alrolix.baseutils.tagview;

import java.io.Serializable;

/**
 * A tag placed on a picture: its text, an extension payload (JSON), whether it can be dragged,
 * the picture size it was placed on and its position as fractions (0..1) of that size.
 */
public class TagInfoBean implements Serializable {
    public String name;
    public String extension;
    public boolean canMove;
    public float width;
    public float height;
    public float picWidth;
    public float picHeight;
    public double x;
    public double y;

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }
}
