/*
 * Holds position and size values with optional body text and an optional listing reference, mapped
 * to and from JSON keys by Gson through the serialized names.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.BaseApplication

data class RecipeStepTagBean(

	@SerializedName(value = "x")
	var x: Float,
	@SerializedName(value = "y")
	var y: Float,
	@SerializedName(value = "width")
	var width: Float,
	@SerializedName(value = "height")
	var height: Float,
	@SerializedName(value = "body")
	var body: String? = null,
	@SerializedName(value = "listing")
	var listing: Listing? = null
) {
	/**
	 * Output is the JSON from BaseApplication.getGson(), not the default data-class text.
	 */
	override fun toString(): String {
		return BaseApplication.getGson().toJson(this)
	}

	/**
	 * Each field accepts either the camelCase key or its snake_case alternate.
	 */
	data class Listing(
		@SerializedName(value = "listingId", alternate = ["listing_id"])
		var listingId: String?,
		@SerializedName(value = "dealerId", alternate = ["dealer_id"])
		var dealerId: String?
	)
}
