/*
 * Lists five tabs in declaration order, each with a Chinese label and a statistics name that is
 * null for all five.
 */
package com.alrolix.baseutils.model;

public enum SuburbTabs {
    MAP("区域分析", null),
    PROPERTY_ANALYZE("房屋价格分析", null),
    HOUSE("新上市房源", null),
    SOLD("最近成交", null),
    HOT_COMMENT("热门评论", null),
    ;

    private String label;
    private String statisticsName;
    SuburbTabs(String label, String statisticsName) {
        this.label = label;
        this.statisticsName = statisticsName;
    }

    public String getLabel() {
        return label;
    }

    public String getStatisticsName() {
        return statisticsName;
    }

}
