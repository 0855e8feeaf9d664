/*
 * Enum naming the stages a route plan can be in, from not needed to failed.
 */
package com.alrolix.merchant.ui.display

enum class RouteStatus {

    /**
     * 不用规划
     */
    NONE,

    /**
     * 规划中
     */
    CALCULATING,

    /**
     * 已规划
     */
    DONE,

    /**
     * 规划失败
     */
    FAILURE
}
