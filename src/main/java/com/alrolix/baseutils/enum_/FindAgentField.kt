/*
 * Pairs eight find-agent field constants with camelCase string labels.
 */
package com.alrolix.baseutils.enum_

/**
 * Each label mirrors its constant name, e.g. SELL_REASON_OPTION maps to "sellReasonOption".
 */
enum class FindAgentField(val label: String) {
    TYPE_ID("typeId"),
    CATEGORY_OPTION("categoryOption"),
    BEDROOM_OPTION("bedroomOption"),
    LAND_OPTION("landOption"),
    SELL_REASON_OPTION("sellReasonOption"),
    RENT_REASON_OPTION("rentReasonOption"),
    CONTACT("contact"),
    LOGIN("login")
}
