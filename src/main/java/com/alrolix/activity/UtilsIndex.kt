package com.alrolix.activity

import com.alrolix.house.R

/**
 * The tools of the More page, in display order; the two event tools are shown to business users only.
 */
enum class UtilsIndex(val title: Int, val imageRes: Int) {
    CALCULATOR(R.string.utils_index_calculator, R.mipmap.icon_main_more_utils_calculator),
    CAR(R.string.utils_index_car, R.mipmap.icon_main_more_utils_car),
    USED(R.string.utils_index_used, R.mipmap.icon_main_more_utils_used),
    RENT(R.string.utils_index_rent, R.mipmap.icon_main_more_utils_rent),
    EVENT_MANAGE(R.string.utils_index_event_manage, R.mipmap.icon_main_more_utils_event_manage),
    EVENT_PUBLISH(R.string.utils_index_event_publish, R.mipmap.icon_main_more_utils_event_publish)
}
