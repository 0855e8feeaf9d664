/*
 * Enum pairing each delivery state with its lowercase string value.
 */
package com.alrolix.merchant.ui.display

enum class SendStatus(val status: String) {

    DRAFT("draft"),
    DELIVERED("delivered"),
    DELIVERING("delivering"),
    CANCEL("cancel")
}
