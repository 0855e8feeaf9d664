/*
 * Holds one group-buying campaign: its texts, time window as raw strings, status, sales figures
 * and optional prices.
 */
package com.alrolix.merchant.bean

/**
 * Unlike GoodsStat this is not Parcelable, so it cannot go into a Bundle as is.
 */
data class GroupBuying(
        val id: Int,
        val title: String?,
        val brief: String?,
        val description: String?,
        val coverSrc: String?,
        val startTime: String?,
        val endTime: String?,
        val status: Int,
        val saleTotal: Int,
        val saleCount: Int,
        val boughtNum: Int,
        val salePrice: Double?,
        val listingPrice: Double?
)
