/*
 * Lists seven tabs in declaration order, each with a Chinese display label and a statistics name
 * that is null for all seven.
 */
package com.alrolix.baseutils.model;

public enum FreshTabs {
    BASIC("商品", null),
    RECIPE("推荐菜谱", null),
    EVALUATE("商品评价", null),
    FEEDS("用户点评", null),
    DETAILS("详情", null),
    ZHEN_XIAN("珍鲜视频", null),
    RECOMMEND("推荐", null),
    ;

    private String label;
    private String statisticsName;
    FreshTabs(String label, String statisticsName) {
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
