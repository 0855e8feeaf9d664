package com.alrolix.merchant.ui.display

/**
 * Each constant carries the lowercase string form stored in status.
 */
enum class OrderStatus(val status: String) {

    DRAFT("draft"),
    PAID("paid"),
    PICKING("picking"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    UNUSED("unused"),
    UNENFORCED("unenforced"),
    EXPIRED("expired"),
    DONE("done"),
    GROUP_WAITING("group_waiting"),
    GROUP_FAIL("group_fail"),
    CANCEL("cancel"),
    REJECTED("rejected")
}
