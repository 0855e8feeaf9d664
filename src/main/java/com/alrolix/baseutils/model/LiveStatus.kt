/*
 * Holds three live broadcast state codes, "1" through "3".
 */
package com.alrolix.baseutils.model

object LiveStatus {
    /**未开播*/
    const val LIVE_STATE_NOT_START = "1"

    /**在线*/
    const val LIVE_STATE_ONLINE = "2"

    /**下播*/
    const val LIVE_STATE_OFFLINE = "3"
}
