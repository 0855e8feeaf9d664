/*
 * String keys naming the kinds of property history records.
 */
package com.alrolix.baseutils.model

object PropertyHistoryType {
    const val LIST = "list"
    const val SALE = "sale"
    const val CV = "cv"
    const val CONSENT = "consent"
    const val BUILD = "build"
}
