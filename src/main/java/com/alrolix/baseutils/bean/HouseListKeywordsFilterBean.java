/*
 * Holds one keyword filter option: alias, value, label and user_filter strings plus a selected
 * flag that starts false, each reached through a plain getter or setter with no checks or derived
 * values.
 */
package com.alrolix.baseutils.bean;

public class HouseListKeywordsFilterBean {
    private String alias;
    private String value;
    private String label;
    private String user_filter;
    /**
     * 是否选择了
     */
    private boolean selected = false;

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }



    public String getUser_filter() {
        return user_filter;
    }


    public String getValue() {
        return value;
    }



    public boolean isSelected() {
        return selected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUser_filter(String user_filter) {
        this.user_filter = user_filter;
    }


    public void setValue(String value) {
        this.value = value;
    }


}
