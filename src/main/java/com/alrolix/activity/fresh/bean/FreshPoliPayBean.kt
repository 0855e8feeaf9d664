/*
 * Gson model of the response returned when a POLi payment is started.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * Apart from id, the JSON keys are PascalCase, and each one is mapped to a camelCase property
 * through SerializedName.
 */
data class FreshPoliPayBean(
	@SerializedName("id")
	var id: String?,
	@SerializedName("ErrorCode")
	var errorCode: String?,
	@SerializedName("ErrorMessage")
	var errorMessage: String?,
	@SerializedName("NavigateURL")
	var navigateURL: String?,
	@SerializedName("Success")
	var success: Boolean,
	@SerializedName("TransactionRefNo")
	var transactionRefNo: String?
)
