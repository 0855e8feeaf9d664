package com.alrolix.merchant.ui.display

/**
 * Each constant carries the lowercase string form stored in status.
 */
enum class ParcelStatus(val status: String) {

    DRAFT("draft"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    CANCEL("cancel")
}
