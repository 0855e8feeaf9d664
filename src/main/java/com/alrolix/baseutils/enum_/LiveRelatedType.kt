/*
 * Pairs related-content types with string labels that differ from the names, e.g. FRESH_DEALER is
 * "stores".
 */
package com.alrolix.baseutils.enum_

enum class LiveRelatedType(val label: String) {
    HOUSE("houses"),
    FRESH_DEALER("stores"),
    FRESH_GOODS("listings"),
    CAR("motors"),
    CAR_NEW("bnMotors"),
    CAR_DEALER("dealers"),
    NEWS("news"),
    TITLE("title"),
    UNKNOWN("unknown"),
}
