/*
 * Shared buy-car constants: request parameter names for filtering and sorting motors, keys for
 * make and model ids and contact details, tab indices, and broadcast names for switching to a tab.
 */
package com.alrolix.house.buycar

object CodeCar {
    const val ParameterMake : String = "makeIds"
    const val ParameterModel : String = "modelIds"
    const val ParameterSeries : String = "seriesIds"
    const val ParameterBody : String = "bodyStyleIds"
    const val ParameterPrice : String = "price"
    const val ParameterKeyword : String = "keyword"
    const val ParameterOrder : String = "order"

    /**
     * Each key's value equals its own name.
     */
    const val KeyMotorMakeIds : String = "KeyMotorMakeIds"
    const val KeyMotorModelIds : String = "KeyMotorModelIds"
    const val KeyMotorPhone : String = "KeyMotorPhone"
    const val KeyMotorEmail : String = "KeyMotorEmail"

    /**
     * Tab numbers run in order from 0 to 6. The broadcast names below match the first five tabs;
     * the review video and image tabs have no broadcast.
     */
    const val TabVariants : Int = 0
    const val TabReview : Int = 1
    const val TabDealers : Int = 2
    const val TabUsed :Int = 3
    const val TabSl :Int = 4
    const val TabReviewVideo :Int = 5
    const val TabReviewImgs :Int = 6

    const val BroadcastToTabVariants : String = "broadcast_to_tab_vriants"
    const val BroadcastToTabReview : String = "broadcast_to_tab_review"
    const val BroadcastToTabDealers : String = "broadcast_to_tab_dealers"
    const val BroadcastToTabUsed :String = "broadcast_to_tab_used"
    const val BroadcastToTabSL :String = "broadcast_to_tab_sl"
}
