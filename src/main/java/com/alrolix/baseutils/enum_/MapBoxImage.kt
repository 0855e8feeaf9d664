/*
 * Catalogues map marker images, each tying a string alias to a drawable or mipmap resource and a
 * height. Each of the eight house marker groups comes in three variants: a plain marker, a _COUNT
 * marker at height 20f and a _LABEL marker at 25f. The companion's getHeight maps an alias string
 * back to its height, so code holding only the alias can still recover the size.
 */
package com.alrolix.baseutils.enum_

import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.alrolix.baseutils.R

/**
 * Aliases must stay unique, because getHeight returns the height of the first entry whose alias
 * matches, in declaration order.
 */
enum class MapBoxImage(val alias: String, @DrawableRes val drawableRes: Int, val height: Float) {
    MARKER_LOCATION("marker_location", R.mipmap.icon_current_location_marker, 41f),
    MARKER_LOCATION_DOT("marker_location_dot", R.mipmap.icon_blue_dot_marker, 30f),
    MARKER_CHECK("marker_check", R.mipmap.icon_map_marker_check, 75f),

    /**
     * Plain house markers use R.drawable oval shapes with heights between 10f and 15f, unlike the
     * mipmap icons used elsewhere.
     */
    MARKER_HOUSE_BUY("marker_house_buy", R.drawable.oval_map_house_buy, 15f),
    MARKER_HOUSE_BUY_COUNT("marker_house_buy_count", R.drawable.oval_map_house_buy_count, 20f),
    MARKER_HOUSE_BUY_LABEL("marker_house_buy_label", R.mipmap.icon_map_marker_buy_label, 25f),

    MARKER_HOUSE_RENT("marker_house_rent", R.drawable.oval_map_house_rent, 10f),
    MARKER_HOUSE_RENT_COUNT("marker_house_rent_count", R.drawable.oval_map_house_rent_count, 20f),
    MARKER_HOUSE_RENT_LABEL("marker_house_rent_label", R.mipmap.icon_map_marker_rent_label, 25f),

    MARKER_HOUSE_SOLD("marker_house_sold", R.drawable.oval_map_house_sold, 12f),
    MARKER_HOUSE_SOLD_COUNT("marker_house_sold_count", R.drawable.oval_map_house_sold_count, 20f),
    MARKER_HOUSE_SOLD_LABEL("marker_house_sold_label", R.mipmap.icon_map_marker_sold_label, 25f),

    MARKER_HOUSE_FARM("marker_house_farm", R.drawable.oval_map_house_farm, 10f),
    MARKER_HOUSE_FARM_COUNT("marker_house_farm_count", R.drawable.oval_map_house_farm_count, 20f),
    MARKER_HOUSE_FARM_LABEL("marker_house_farm_label", R.mipmap.icon_map_marker_farm_label, 25f),

    MARKER_HOUSE_PROPERTY("marker_house_property", R.drawable.oval_map_house_property, 11f),
    MARKER_HOUSE_PROPERTY_COUNT("marker_house_property_count", R.drawable.oval_map_house_property_count, 20f),
    MARKER_HOUSE_PROPERTY_LABEL("marker_house_property_label", R.mipmap.icon_map_marker_property_label, 25f),

    MARKER_HOUSE_STATE_HOUSE("marker_house_state_house", R.drawable.oval_map_house_state_house, 11f),
    MARKER_HOUSE_STATE_HOUSE_COUNT("marker_house_state_house_count", R.drawable.oval_map_house_state_house_count, 20f),
    MARKER_HOUSE_STATE_HOUSE_LABEL("marker_house_state_house_label", R.mipmap.icon_map_marker_state_house_label, 25f),

    MARKER_HOUSE_BUSINESS_BUY("marker_house_business_buy", R.drawable.oval_map_house_business_buy, 10f),
    MARKER_HOUSE_BUSINESS_BUY_COUNT("marker_house_business_buy_count", R.drawable.oval_map_house_business_buy_count, 20f),
    MARKER_HOUSE_BUSINESS_BUY_LABEL("marker_house_business_buy_label", R.mipmap.icon_map_marker_business_buy_label, 25f),

    MARKER_HOUSE_BUSINESS_RENT("marker_house_business_rent", R.drawable.oval_map_house_business_rent, 10f),
    MARKER_HOUSE_BUSINESS_RENT_COUNT("marker_house_business_rent_count", R.drawable.oval_map_house_business_rent_count, 20f),
    MARKER_HOUSE_BUSINESS_RENT_LABEL("marker_house_business_rent_label", R.mipmap.icon_map_marker_business_rent_label, 25f),

    /**
     * All six school markers share the alias pattern marker_school_N and height 20f.
     */
    MARKER_SCHOOL_1("marker_school_1", R.mipmap.icon_map_school_1_no, 20f),
    MARKER_SCHOOL_2("marker_school_2", R.mipmap.icon_map_school_2_no, 20f),
    MARKER_SCHOOL_3("marker_school_3", R.mipmap.icon_map_school_3_no, 20f),
    MARKER_SCHOOL_4("marker_school_4", R.mipmap.icon_map_school_4_no, 20f),
    MARKER_SCHOOL_5("marker_school_5", R.mipmap.icon_map_school_5_no, 20f),
    MARKER_SCHOOL_6("marker_school_6", R.mipmap.icon_map_school_6_no, 20f),

    MARKER_VACCINE("marker_vaccine", R.mipmap.icon_vaccine_marker, 25f),
    MARKER_ASSET("marker_asset", R.mipmap.icon_asset_marker, 43f)
    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ;

    companion object {
        /**
         * Looks up a height by alias; for example getHeight("marker_check") yields 75f, while an
         * unknown alias yields 0f.
         */
        fun getHeight(alias: String): Float {
            // TextUtils.equals compares by content and treats two nulls as equal; the return
            // inside forEach leaves getHeight on the first match.
            MapBoxImage.values().filter { TextUtils.equals(alias, it.alias) }.forEach { return it.height }
            // 0f signals no matching alias; no listed marker has a zero height, so the value
            // cannot be confused with a real one.
            return 0f
        }
    }
}
