/*
 * Holds a label, a second realLabel and a checked flag, all given at construction. Unlike its
 * sibling beans, it is not Serializable.
 */
package com.alrolix.baseutils.bean;

public class ImageLabelCheckBean {
    private String label;
    private String realLabel;
    private boolean isCheck;

    public ImageLabelCheckBean(String label, String  realLabel, boolean isCheck) {
        this.label = label;
        this.realLabel = realLabel;
        this.isCheck = isCheck;
    }

    public String getLabel() {
        return label;
    }

    public String getRealLabel() {
        return realLabel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Changes the flag in place, so any list holding this instance sees the new state.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRealLabel(String realLabel) {
        this.realLabel = realLabel;
    }
}
