/*
 * Lists the buy-car tracking events: viewing, scrolling page sections, test drives, price-drop
 * alerts and comparing.
 */
package com.alrolix.house.buycar

/**
 * Each event string is the constant's name in lowercase, so renaming a constant does not change
 * the string that is sent.
 */
enum class BuyCarEvent(val event: String) {
    VIEW_MOTOR("view_motor"),

    VIEW_LOAN_CALC("view_loan_calc"),

    SCROLL_HIGHLIGHTS("scroll_highlights"),

    SCROLL_DESCRIPTION("scroll_description"),

    SCROLL_SPECIFICATIONS("scroll_specifications"),

    SCROLL_PICTURE("scroll_picture"),

    SCROLL_DEALER("scroll_dealer"),

    SCROLL_RECOMMEND_SAME_DEALER("scroll_recommend_same_dealer"),

    SCROLL_RECOMMEND_SAME_TYPE("scroll_recommend_same_type"),

    SCROLL_RECOMMEND_GUESS("scroll_recommend_guess"),

    TEST_DRIVE("test_drive"),

    TEST_DRIVE_SENT("test_drive_sent"),

    NOTIFY_PRICE_DROP("notify_price_drop"),

    ADD_COMPARE("add_compare")
}
