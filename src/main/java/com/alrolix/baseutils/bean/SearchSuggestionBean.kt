/*
 * Models a search suggestion payload as a nullable list of nullable Suburb entries. Each entry
 * carries counts, valuation fields, string coordinates and ids, and derives a display label from
 * its name and district name.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class SearchSuggestionBean(
	@SerializedName(value = "suburbs")
	var suburbs: List<Suburb?>?
) {
	data class Suburb(
		@SerializedName(value = "active_count")
		var activeCount: Int?,
		@SerializedName(value = "cover")
		var cover: String,
		@SerializedName(value = "district_name")
		var districtName: String?,
		@SerializedName(value = "id")
		var id: String,
		@SerializedName(value = "name")
		var name: String,
		@SerializedName(value = "slug")
		var slug: String?,
		@SerializedName(value = "sold_avm")
		var soldAvm: Int?,
		@SerializedName(value = "sold_avm_label")
		var soldAvmLabel: String,
		@SerializedName(value = "sold_count")
		var soldCount: Int?,
		@SerializedName(value = "suburb_id")
		var suburbId: String?,
		@SerializedName(value = "suburb_name")
		var suburbName: String,
		@SerializedName(value = "lat")
		var lat: String,
		@SerializedName(value = "lng")
		var lng: String,
		@SerializedName(value = "level")
		var level: String?
	){
		/**
		 * The district name is appended only when it is non-empty and differs from name. For
		 * example, name "A" with districtName "B" gives "A, B". A null or empty districtName, or a
		 * districtName equal to "A", gives just "A".
		 */
		val label: String
			get() {
				return if(TextUtils.isEmpty(districtName) || TextUtils.equals(name, districtName)){
					name
				}else{
					"$name, $districtName"
				}
			}
	}
}
