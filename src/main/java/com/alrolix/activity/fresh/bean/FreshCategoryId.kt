package com.alrolix.activity.fresh.bean

/**
 * Sentinel ids sit below zero and are stored as strings, so they can be compared directly with
 * server category id strings.
 */
object FreshCategoryId {

    /**
     * 分类id —— 更多
     */
    const val MORE = "-1"
    /**
     * 分类id —— 所有商品
     */
    const val ALL = "-2"
}
