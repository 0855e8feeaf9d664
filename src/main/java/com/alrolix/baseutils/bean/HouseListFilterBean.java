package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One filter group of a house list (houses/filter): its label, the query alias its selected
 * values are sent under, the count of matches and its options.
 */
public class HouseListFilterBean implements Serializable {
    private String label;
    private String alias;
    private String num;
    private List<HouseFilterDetailsBean> children;

    public HouseListFilterBean() {
    }

    public HouseListFilterBean(String label, String num, List<HouseFilterDetailsBean> children) {
        this.label = label;
        this.num = num;
        this.children = children;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<HouseFilterDetailsBean> getChildren() {
        return children;
    }

    public void setChildren(List<HouseFilterDetailsBean> children) {
        this.children = children;
    }
}
