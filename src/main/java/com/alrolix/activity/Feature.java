package com.alrolix.activity;

/**
 * The home page's feature tiles; a tile's title is its feature's name, which the saved "features"
 * set also lists.
 */
public enum Feature {
    BUY_HOUSE("房产"), CAR("汽车"), FRESH("生鲜"), USED("闲置");

    private final String nameStr;

    Feature(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getNameStr() {
        return nameStr;
    }
}
