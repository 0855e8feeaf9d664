/*
 * Asked by the paging module to fetch the next page.
 */
package com.alrolix.merchant.chad.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
