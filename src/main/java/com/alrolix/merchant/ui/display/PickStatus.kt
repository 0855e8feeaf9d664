/*
 * Enum pairing each pick state with its lowercase string value.
 */
package com.alrolix.merchant.ui.display

enum class PickStatus(val status: String) {

    DRAFT("draft"),
    PICKING("picking"),
    DONE("done"),
    CANCEL("cancel")
}
