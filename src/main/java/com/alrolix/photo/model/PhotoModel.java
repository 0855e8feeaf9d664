/*
 * A mutable holder of a photo's path and an isChecked mark, both changed only through their
 * setters.
 */
package com.alrolix.photo.model;

import java.io.Serializable;

/**
 * A gallery photo by its file path.
 */
public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean isChecked;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
