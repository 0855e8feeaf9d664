/*
 * String tags for three phases: prepare, ing (in progress) and over.
 */
package com.alrolix.activity.fresh.utils

object FreshSpecialType {
    /**准备中**/
    val PREPARE = "prepare"

    /**进行中**/
    val ING = "ing"

    /**已结束**/
    val OVER = "over"
}
