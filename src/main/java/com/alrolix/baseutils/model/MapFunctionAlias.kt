/*
 * Pairs map function options with Chinese display labels and snake_case alias strings.
 */
package com.alrolix.baseutils.model

/**
 * Aliases are grouped by prefix, school_, development_ and layer_, with state_house standing
 * alone.
 */
enum class MapFunctionAlias(val label: String, val alias: String) {
    SCHOOL_TYPE("学校类型", "school_type"),
    SCHOOL_SCORE("学分", "school_score"),

    DEVELOPMENT_ZONING("城市规划", "development_zoning"),
    DEVELOPMENT_CONTOUR("等高线", "development_contour"),
    DEVELOPMENT_UNDERGROUND("地下管道", "development_underground"),
    DEVELOPMENT_FLOOD("淹水区", "development_flood"),

    LAYER_AVM("房价热力图", "layer_avm"),
    LAYER_GROWTH("增长热力图", "layer_growth"),

    STATE_HOUSE("政府公屋", "state_house")
}
