/*
 * Lists thirteen tabs in declaration order, each with a Chinese label and a name string.
 */
package com.alrolix.baseutils.model;

public enum HouseTabs {
    BASIC("基本信息", "basic"),
    ESTIMATE("估价", "estimate"),
    PROPERTY_HISTORY("历史记录", "history"),
    PUBLIC_REPORT("政府数据","cv"),
    MAP("位置", "map"),
    SCHOOL("校网", "school"),
    DEVELOPMENT("房产开发", null),
    SUBURB_REPORT("区域分析", "suburb-report"),
    PROJECT_CHILD("户型", null),
    PROJECT_HOUSE("房源", null),
    ACHILAND_REPORT("分割报告", "archiland"),
    TRANSACTION("成交记录", "sold_record"),
    RECOMMEND("推荐", "recommend"),
    ;

    private String label;
    /**
     * getName() returns this field, such as "cv" for PUBLIC_REPORT, and not Enum.name(). It is
     * null for DEVELOPMENT, PROJECT_CHILD and PROJECT_HOUSE.
     */
    private String name;
    HouseTabs(String label, String name) {
        this.label = label;
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
