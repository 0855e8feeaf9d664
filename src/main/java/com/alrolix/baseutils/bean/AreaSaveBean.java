/*
 * Remembers a group position and a list of child positions, all as integers.
 */
package com.alrolix.baseutils.bean;

import java.util.ArrayList;
import java.util.List;

public class AreaSaveBean {

    /**
     * Defaults to 0 until setLastGroupsPosition is called.
     */
    private int     lastGroupsPosition;
    /**
     * Starts as an empty list, not null, so getLastChild is usable before setLastChild runs. The
     * setter stores the caller's list reference itself.
     */
    private List<Integer> lastChild = new ArrayList<>();

    public List<Integer> getLastChild() {
        return lastChild;
    }

    public int getLastGroupsPosition() {
        return lastGroupsPosition;
    }

    public void setLastChild(List<Integer> lastChild) {
        this.lastChild = lastChild;
    }

    public void setLastGroupsPosition(int lastGroupsPosition) {
        this.lastGroupsPosition = lastGroupsPosition;
    }
}
