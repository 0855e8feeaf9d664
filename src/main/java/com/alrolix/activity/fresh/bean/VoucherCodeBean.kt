/*
 * Holds one voucher code as Gson reads it, with its codes, validity period, status, paid date and
 * title.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * Dates and status arrive as raw strings for callers to parse, and missing keys stay null.
 */
data class VoucherCodeBean(
        @SerializedName("id")
        var id: String?,
        @SerializedName("periodEnd")
        var periodEnd: String?,
        @SerializedName("periodStart")
        var periodStart: String?,
        @SerializedName("qrCode")
        var qrCode: String?,
        @SerializedName("simpleCode")
        var simpleCode: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("paidDate")
        var paidDate: String?,
        @SerializedName("title")
        var title: String?)
