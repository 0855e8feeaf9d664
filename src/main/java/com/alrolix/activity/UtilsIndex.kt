package com.alrolix.activity

import com.alrolix.house.R

/**
 * The tools of the More page, in display order; the two event tools are shown to business users only.
 */
enum class UtilsIndex(val title: String, val imageRes: Int) {
    CALCULATOR("房贷计算器", R.mipmap.icon_main_more_utils_calculator),
    CAR("汽车市场", R.mipmap.icon_main_more_utils_car),
    USED("闲置市场", R.mipmap.icon_main_more_utils_used),
    RENT("我的发布", R.mipmap.icon_main_more_utils_rent),
    EVENT_MANAGE("直播管理", R.mipmap.icon_main_more_utils_event_manage),
    EVENT_PUBLISH("发布直播", R.mipmap.icon_main_more_utils_event_publish)
}
