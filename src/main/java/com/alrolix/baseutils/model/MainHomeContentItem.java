/*
 * Defines integer view-type codes 1 to 6, three for house sections and three for rental sections,
 * which MainHomeBuyBean.getItemType returns.
 */
package com.alrolix.baseutils.model;

public class MainHomeContentItem {
    public final static int HOUSE_GRID = 1;
    public final static int HOUSE_VERTICAL = 2;
    public final static int HOUSE_HORIZONTAL = 3;

    public final static int RENT_GRID = 4;
    public final static int RENT_VERTICAL = 5;
    public final static int RENT_HORIZONTAL = 6;
}
