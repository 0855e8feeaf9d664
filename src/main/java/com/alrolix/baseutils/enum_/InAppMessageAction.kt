/*
 * Pairs four in-app message actions with lowercase string labels.
 */
package com.alrolix.baseutils.enum_

enum class InAppMessageAction(val label: String) {
    SHOW("show"),
    CLOSE("close"),
    PRIMARY("primary"),
    SECONDARY("secondary")
}
