package com.alrolix.baseutils.bean;

import com.alrolix.baseutils.model.MapFunctionAlias;

import java.io.Serializable;

/**
 * One option of a filter group: label shown, match count (num), value sent, whether several
 * options of the group may be chosen, and the label of its group (set by the filter screens).
 */
public class HouseFilterDetailsBean implements Serializable {
    private String label;
    private String num;
    private boolean selected;
    private String value;
    private String alias;
    private String color;
    private boolean is_multiple;
    private String parentLabel;

    public HouseFilterDetailsBean() {
    }

    public HouseFilterDetailsBean(String label, String num, boolean selected, String value, String alias) {
        this.label = label;
        this.num = num;
        this.selected = selected;
        this.value = value;
        this.alias = alias;
    }

    /** An option with its own colour (a map layer's legend fill). */
    public HouseFilterDetailsBean(String label, String num, boolean selected, String value, String alias, String color) {
        this(label, num, selected, value, alias);
        this.color = color;
    }

    public HouseFilterDetailsBean(MapFunctionAlias function) {
        this(function.getLabel(), null, false, function.getAlias(), function.getAlias());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNum() {
        return num;
    }

    /** The count as a number; 0 when missing or not numeric. */
    public int getNumInt() {
        try {
            return num == null ? 0 : Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isIs_multiple() {
        return is_multiple;
    }

    public void setIs_multiple(boolean is_multiple) {
        this.is_multiple = is_multiple;
    }

    public String getParentLabel() {
        return parentLabel;
    }

    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }
}
