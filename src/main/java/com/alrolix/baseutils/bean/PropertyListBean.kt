/*
 * Holds one property record filled by Gson, where alternate serialized names let both camelCase
 * and snake_case JSON keys set the same field, and derives display values from it. The type field
 * picks the colour and label, the location parts or the raw address give the shown address, the
 * avm range or rv gives the price text, and houseImage or the first image gives the cover.
 */
package com.alrolix.baseutils.bean

import android.graphics.Color
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PropertyListBean(
        @SerializedName("address") var address: String?,
        @SerializedName("avm") var avm: String?,
        @SerializedName(value = "avmHigh", alternate = ["avm_high"]) var avmHigh: String?,
        @SerializedName(value = "avmLow", alternate = ["avm_low"]) var avmLow: String?,
        @SerializedName("bathrooms") var bathrooms: String?,
        @SerializedName("bedrooms") var bedrooms: String?,
        @SerializedName(
                value = "boundaries"
        ) var boundaries: List<List<Boundary>>,
        @SerializedName(
                value = "boundaryDistances",
                alternate = ["boundary_distances"]
        ) var boundaryDistances: MutableList<BoundaryDistance>,
        @SerializedName(value = "carSpaces", alternate = ["car_spaces"]) var carSpaces: String?,
        @SerializedName("confidence") var confidence: String?,
        @SerializedName(value = "floorArea", alternate = ["floor_area"]) var floorArea: String?,
        @SerializedName("id") var id: String?,
        @SerializedName("images") var images: MutableList<String>?,
        @SerializedName(value = "isClaimed", alternate = ["is_claimed"]) var isClaimed: Boolean,
        @SerializedName(value = "landArea", alternate = ["land_area"]) var landArea: String?,
        @SerializedName("lat") var lat: Double?,
        @SerializedName("lng") var lng: Double?,
        @SerializedName("location") var location: Location?,
        @SerializedName("rv") var rv: String?,
        @SerializedName("tracked") var tracked: Boolean,
        @SerializedName("type") var type: String?,
        @SerializedName("unitary") var unitary: String?,
        @SerializedName("title") var title: String?,
        @SerializedName(value = "houseImage", alternate = ["house_image"]) var houseImage: String?
) {

    // midLatlon is nullable, so a record may give an angle and distance without a midpoint.
    data class BoundaryDistance(
            @SerializedName("angle") var angle: Double,
            @SerializedName("distance") var distance: Double,
            @SerializedName(value = "midLatlon", alternate = ["mid_latlon"]) var midLatlon: MutableList<Double>?
    ) : Serializable

    data class Boundary(
            @SerializedName("lat") var lat: Double,
            @SerializedName("lng") var lng: Double
    ) : Serializable

    data class Location(@SerializedName("street") var street: String?,
                        @SerializedName("suburb") var suburb: String?,
                        @SerializedName("district") var district: String?)

    // Any type other than "sold" or "rv", null included, falls through to the last colour.
    fun getTypeColor(): Int {
        return when (type) {
            "sold" -> Color.parseColor("#E50001")
            "rv" -> Color.parseColor("#6F7485")
            else -> Color.parseColor("#0EA800")
        }
    }

    // Uses the same three-way split on type as getTypeColor, so each label keeps its colour; a
    // null or unknown type gets the last label.
    fun getTypeLabel(): String {
        return when (type) {
            "sold" -> "最近售出"
            "rv" -> "政府CV"
            else -> "估价"
        }
    }

    fun getPropertyAddress(): String? {
        // The two-line form needs all three location parts non-empty; if location is null or any
        // part is empty, the raw address is returned, which may itself be null. Example: street "1
        // Main St", suburb "X", district "Y" gives "1 Main St\nX, Y".
        return if (location == null || TextUtils.isEmpty(location!!.street)
                || TextUtils.isEmpty(location!!.suburb)
                || TextUtils.isEmpty(location!!.district)
        ) address
        else "${location?.street}\n${location?.suburb}, ${location?.district}"
    }

    fun getLabel(): String? {
        // Only type "avm" uses the range; if either bound is empty it falls back to the single avm
        // value. Example: avmLow "500k" and avmHigh "600k" give "500k - 600k".
        if (TextUtils.equals(type, "avm")) {
            return if (TextUtils.isEmpty(avmLow) || TextUtils.isEmpty(avmHigh)) avm
            else "$avmLow - $avmHigh"
        }
        // Every other type, null included, returns rv, which may be null.
        return rv
    }

    fun getCover(): String {
        // A non-empty houseImage wins; otherwise the first entry of images, and an empty string
        // when neither exists, so the result is never null.
        return if (!TextUtils.isEmpty(houseImage)) houseImage!!
        else if (images.isNullOrEmpty()) "" else images?.get(0) ?: ""
    }
}
