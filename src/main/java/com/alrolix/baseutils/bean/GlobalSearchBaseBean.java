/*
 * Holds one global search result: id, title, two label strings, a list of marks and a nested make
 * label. It is a plain holder with no logic and is not Serializable.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class GlobalSearchBaseBean {
    private String id;
    /**
     * pure_label and label are separate fields, set independently; neither is derived from the
     * other.
     */
    private String pure_label;
    private String label;
    private String title;
    /**
     * Null until set.
     */
    private List<String> marks;
    private GlobalSearchLabelBean make;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPure_label() {
        return pure_label;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getMarks() {
        return marks;
    }

    public void setMarks(List<String> marks) {
        this.marks = marks;
    }

    public GlobalSearchLabelBean getMake() {
        return make;
    }

    public void setMake(GlobalSearchLabelBean make) {
        this.make = make;
    }
}
