package com.alrolix.merchant.ui.display

/**
 * Each constant carries the lowercase string form stored in status.
 */
enum class AfterSaleStatus(val status: String) {

    DRAFT("draft"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected"),
    DONE("done")
}
