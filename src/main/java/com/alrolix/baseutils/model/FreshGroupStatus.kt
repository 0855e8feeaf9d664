/*
 * Holds three fresh group status strings: running, success and offline.
 */
package com.alrolix.baseutils.model

object FreshGroupStatus {
    const val RUNNING = "running"
    const val SUCCESS = "success"
    const val OFFLINE = "offline"
}
