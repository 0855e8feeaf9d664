/*
 * Shared Int codes for flows in the fresh module: address search, creation and region; keyword
 * search; evaluation; payment outcomes; cart updates; goods details; and recipe tags and steps.
 * Each value is distinct, so code that compares a received code against them can tell the flows
 * apart.
 */
package com.alrolix.activity.fresh.utils

object FreshResultCode {
    /**地址**/
    const val ADDRESS_SEARCH: Int = 69905

    const val ADDRESS_CREATE: Int = 69906

    /**搜索**/
    const val KEYWORD_SEARCH: Int = 69907

    const val ORDER_EVALUATE: Int = 69908

    const val ADDRESS_REGION: Int = 69909

    //支付结果界面 - 支付成功
    const val PAY_SUCCEED: Int = 69910

    //支付结果界面 - 支付失败
    const val PAY_FAIL: Int = 69911

    //支付结果界面 - 其它状态
    const val PAY_STATUS_OTHER: Int = 69912

    //支付结果界面 - 联系供货商
    const val CONTACT: Int = 69913

    const val EVALUATING_VIDEO: Int = 69920
    const val SHOP_CAR_UPDATE: Int = 69921
    const val ADDRESS_CHINA: Int = 69922

    //商品详情
    const val OPEN_GOODS_DETAILS: Int = 69923

    /**tag选择**/
    const val RECIPE_TAG_SEARCH: Int = 69924
    const val RECIPE_TAG_ADD: Int = 69925
    const val RECIPE_STEP_ADD: Int = 69926
    const val RECIPE_STEP_CROP: Int = 69927
}
