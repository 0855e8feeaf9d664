/*
 * Pairs one label with a list of image strings; setImages keeps the caller's list itself and
 * getImages hands the same list back, so edits on either side are shared.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class ImageLabelBean implements Serializable {
    private String label;
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public String getLabel() {
        return label;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
