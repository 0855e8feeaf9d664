/*
 * List entry that carries a sort letter and an explicit view type, defaulting to TYPE_CONTENT.
 * Callers mark a header row by calling setItemType(TYPE_HEADER), because the type is never derived
 * from sortLetters.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SpellBean implements MultiItemEntity {

    public final static int TYPE_HEADER = 1;
    public final static int TYPE_CONTENT = 0;

    private String sortLetters;
    private int itemType = TYPE_CONTENT;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
