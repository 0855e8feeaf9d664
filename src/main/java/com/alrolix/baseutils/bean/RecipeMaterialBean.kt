/*
 * One recipe ingredient, with its name and quantity read from same-named JSON keys.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class RecipeMaterialBean(

		@field:SerializedName("name")
		var name: String,

		@field:SerializedName("quantity")
		var quantity: String
)
