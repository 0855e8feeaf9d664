/*
 * Enumerates six tabs in declaration order, each pairing a Chinese display label with a statistics
 * name that is null for every tab.
 */
package com.alrolix.baseutils.model;

public enum CarTabs {
    BASIC("基本信息", null),
    MARKET_ANALYZE("市场价格", null),
    BASE_PARAM("规格", null),
    RATING("燃油", null),
    IMAGES("图片", null),
    RECOMMEND("推荐", null),
    ;

    private String label;
    private String statisticsName;
    CarTabs(String label, String statisticsName) {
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
