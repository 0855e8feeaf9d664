/*
 * Holds a ch string, a field string and a selection flag.
 */
package com.alrolix.baseutils.bean;

public class EnquiryBean {

    private String ch;
    private String field;
    /**
     * Defaults to false. It is read through is_selected(), named like the field, and written with
     * setIs_selected.
     */
    private boolean is_selected;

    public String getCh() {
        return ch;
    }
    public String getField() {
        return field;
    }
    public boolean is_selected() {
        return is_selected;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }
    public void setField(String field) {
        this.field = field;
    }
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
