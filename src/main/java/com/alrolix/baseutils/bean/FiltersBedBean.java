package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A choice of a list filter (bedrooms, sex, age...): the text shown, the value sent, and whether it is chosen. */
public class FiltersBedBean implements Serializable {
    private String title;
    private String content;
    private boolean isSelect;

    public FiltersBedBean() {
    }

    public FiltersBedBean(String title, String content, boolean isSelect) {
        this.title = title;
        this.content = content;
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
