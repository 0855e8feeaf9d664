package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

/**
 * C端用户报表
 */
data class MerchantFreshVisitorReportBean(
        @SerializedName("customerCount")
        var customerCount: String?,//	总新增用户
        @SerializedName("newCustomerCount")
        var newCustomerCount: String?,//	注册用户数
        @SerializedName("viewCount")
        var viewCount: String?//	游客数

)
