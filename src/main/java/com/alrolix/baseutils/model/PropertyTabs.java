/*
 * Lists nine tabs in declaration order, each with a Chinese label and a statistics name that is
 * null for all nine.
 */
package com.alrolix.baseutils.model;

public enum PropertyTabs {

    ESTIMATE("估价", null),
    MAP("位置", null),
    SCHOOL("校网", null),
    DEVELOPMENT("房产开发", null),
    SUBURB_REPORT("区域分析", null),
    PUBLIC_REPORT("政府数据", null),
    PROPERTY_HISTORY("历史记录", null),
    /**
     * TRANSACTION's label differs from the label in HouseTabs.TRANSACTION.
     */
    TRANSACTION("周边成交", null),
    RECOMMEND("推荐", null),
    ;

    private String label;
    private String statisticsName;
    PropertyTabs(String label, String statisticsName) {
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
