/*
 * Turns map data beans into Mapbox annotation options: symbol markers for listings, tracked
 * assets, vaccine sites and distance labels, and fill polygons for property, school and suburb
 * boundaries. Listing markers are first built as HouseMarkerBean groups, either by wrapping server
 * clusters (createBeanFromHouse/createBeanFromProperty) or by merging points that share exact
 * coordinates (listMergeFromHouse/listMergeFromProperty). createAnnotations then turns each group
 * into a SymbolOptions whose icon, sort key and text depend on the type id and the group size. The
 * object holds no state beyond its constants, so calls can be made in any order.
 */
package com.alrolix.utils

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseMapNewBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.bean.SchoolCoordinateBean
import com.alrolix.baseutils.bean.SuburbDetailsBean
import com.alrolix.baseutils.bean.VaccineBean
import com.alrolix.baseutils.enum_.MapBoxImage.*
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.nzme.uikit.R

object MapBoxNewUtils {
    /**
     * Values handed to withSymbolSortKey so the map can order overlapping symbols; the ranking
     * among them decides the order, not the exact numbers.
     */
    const val SYMBOL_SORT_OTHER = 0f
    const val SYMBOL_SORT_RENT = 1f
    const val SYMBOL_SORT_PROPERTY = 2f
    const val SYMBOL_SORT_COMMERCIAL = 3f
    const val SYMBOL_SORT_HOUSE = 4f
    const val SYMBOL_SORT_STATE_HOUSE = 5f
    const val SYMBOL_SORT_WINDOW = 1000f
    const val SYMBOL_SORT_CLUSTER = 999f

    /**
     * Picks an icon alias from the type id. Each listing type has three variants: the label icon
     * when showLabel is set, the count icon when the marker groups more than one item, and the
     * plain icon otherwise. For example, typeId "6" with size 3 and showLabel false gives
     * MARKER_HOUSE_BUSINESS_RENT_COUNT. School markers ignore size and showLabel.
     */
    private fun getSymbolIconImage(typeId: String, size: Int, bean: HouseMarkerBean, showLabel: Boolean): String
    {
        return when (typeId) {
            "5",
            "-1",
            ->
                if (showLabel) MARKER_HOUSE_RENT_LABEL.alias
                else if (size > 1) MARKER_HOUSE_RENT_COUNT.alias else MARKER_HOUSE_RENT.alias
            "2",
            ->
                if (showLabel) MARKER_HOUSE_BUSINESS_BUY_LABEL.alias
                else if (size > 1) MARKER_HOUSE_BUSINESS_BUY_COUNT.alias else MARKER_HOUSE_BUSINESS_BUY.alias
            "6" -> if (showLabel) MARKER_HOUSE_BUSINESS_RENT_LABEL.alias
            else if (size > 1) MARKER_HOUSE_BUSINESS_RENT_COUNT.alias else MARKER_HOUSE_BUSINESS_RENT.alias
            "3" -> if (showLabel) MARKER_HOUSE_FARM_LABEL.alias
            else if (size > 1) MARKER_HOUSE_FARM_COUNT.alias else MARKER_HOUSE_FARM.alias
            "-99" -> if (showLabel) MARKER_HOUSE_SOLD_LABEL.alias
            else if (size > 1) MARKER_HOUSE_SOLD_COUNT.alias else MARKER_HOUSE_SOLD.alias
            "-100" -> if (showLabel) MARKER_HOUSE_PROPERTY_LABEL.alias
            else if (size > 1) MARKER_HOUSE_PROPERTY_COUNT.alias else MARKER_HOUSE_PROPERTY.alias
            "-99992" -> if (showLabel) MARKER_HOUSE_STATE_HOUSE_LABEL.alias
            else if (size > 1) MARKER_HOUSE_STATE_HOUSE_COUNT.alias else MARKER_HOUSE_STATE_HOUSE.alias
            "-99993" -> {
                // A null school or an unmatched schoolTypeId falls back to the first school icon.
                when (bean.school?.schoolTypeId) {
                    "1" -> MARKER_SCHOOL_1.alias
                    "2" -> MARKER_SCHOOL_2.alias
                    "3" -> MARKER_SCHOOL_3.alias
                    "4" -> MARKER_SCHOOL_4.alias
                    "5" -> MARKER_SCHOOL_5.alias
                    "6" -> MARKER_SCHOOL_6.alias
                    else -> MARKER_SCHOOL_1.alias
                }
            }
            else -> {
                // Reached for "1", "4" and any id not listed above, so they all use the buy icons.
                if (showLabel) MARKER_HOUSE_BUY_LABEL.alias
                else if (size > 1) MARKER_HOUSE_BUY_COUNT.alias else MARKER_HOUSE_BUY.alias
            }
        }
    }

    /**
     * "4" and "6" share the commercial key with "2". "3", "-99", "-99993" and unknown ids get
     * SYMBOL_SORT_OTHER. "-99994" gets the cluster key, 999, which places it far above the listing
     * keys.
     */
    private fun getSymbolSortKey(typeId: String): Float//symbolSortKey
    {
        return when (typeId) {
            "1" ->
                SYMBOL_SORT_HOUSE
            "2",
            "4" ->
                SYMBOL_SORT_COMMERCIAL
            "5",
            "-1" ->
                SYMBOL_SORT_RENT
            "-100" ->
                SYMBOL_SORT_PROPERTY
            "6" ->
                SYMBOL_SORT_COMMERCIAL
            "-99994" ->
                SYMBOL_SORT_CLUSTER
            "-99992" ->
                SYMBOL_SORT_STATE_HOUSE
            else -> SYMBOL_SORT_OTHER
        }
    }

    /**
     * typeId applies to the whole list, so every symbol produced shares one sort key and one icon
     * family. The returned list follows the input order.
     */
    fun createAnnotations(typeId: String, list: List<HouseMarkerBean>, showLabel: Boolean): MutableList<SymbolOptions> {
        val symbolOptions = mutableListOf<SymbolOptions>()
        list.forEach {
            // The group's item count drives both the icon variant and the text shown on the
            // marker.
            val size = it.getCount()
            val latLng = LatLng(it.lat, it.lng)
            // The whole bean is serialised to a Gson JSON tree and attached as symbol data, so the
            // marker's fields can be read back from the symbol itself.
            val bean = BaseApplication.getGson().toJsonTree(it)
            // Labels are shown only on single-item markers. A grouped marker shows its count
            // instead, even when showLabel is true.
            val showSingleLabel = showLabel && size < 2
            symbolOptions.add(SymbolOptions()
                    .withLatLng(latLng)
                    .withSymbolSortKey(getSymbolSortKey(typeId))
                    .withData(bean)
                    .withIconImage(getSymbolIconImage(typeId, size, it, showSingleLabel))
                    .apply {
                        // A label longer than 10 characters is cut to its first 10 plus "..". For
                        // example, "Auckland Central" becomes "Auckland C..", whose 12 characters
                        // exceed 6, so the text size drops to 9.
                        if (showSingleLabel && size < 2) {
                            var label = it.getLabels()
                            if (label.length > 10) label = "${label.substring(0, 10)}.."
                            withTextColor("#ffffff")
                            withTextSize(if (label.length > 6) 9f else 12f)
                            withTextField(label)
                            withTextMaxWidth(50f)
                            withTextJustify("center")
                        } else {
                            withTextColor("#ffffff")
                            // Counts of two digits or more use the smaller size. For example, size
                            // 12 shows "12" at 9f, while a size of 1 or 0 shows empty text, so
                            // only the icon appears.
                            withTextSize(if (size > 9) 9f else 12f)
                            withTextField(if (size > 1) "$size" else "")
                        }
                    }
            )
        }
        return symbolOptions
    }

    /**
     * Assets are numbered 1, 2, 3… in list order, and the number is drawn on the asset icon. A
     * null list yields an empty result.
     */
    fun createAssetAnnotations(list: List<HouseTrackListBean>?): List<SymbolOptions> {
        val symbolOptions = mutableListOf<SymbolOptions>()
        var pos = 0
        list?.forEach {
            pos++
            val latLng = LatLng(it.lat.toDouble(), it.lng.toDouble())
            val bean = BaseApplication.getGson().toJsonTree(it)
            symbolOptions.add(SymbolOptions()
                    .withTextColor("#ffffff")
                    .withTextSize(12f)
                    .withLatLng(latLng)
                    .withData(bean)
                    .withTextField("$pos")
                    .withTextMaxWidth(50f)
                    .withTextJustify("center")
                    .withIconImage(MARKER_ASSET.alias)
            )
        }
        return symbolOptions
    }

    /**
     * A null points list becomes an empty mutable list, so each resulting bean has a non-null
     * houses list.
     */
    fun createBeanFromHouse(list: List<HouseMapNewBean<HouseMarkerBean.House>>): MutableList<HouseMarkerBean> {
        return list.map {
            val houses = it.points ?: mutableListOf()
            HouseMarkerBean(lat = it.lat, lng = it.lng, md5 = it.md5, houses = houses)
        }.toMutableList()
    }

    /**
     * As with houses, missing points become an empty properties list.
     */
    fun createBeanFromProperty(list: List<HouseMapNewBean<HouseMarkerBean.Property>>): MutableList<HouseMarkerBean> {
        return list.map {
            val properties = it.points ?: mutableListOf()
            HouseMarkerBean(lat = it.lat, lng = it.lng, md5 = it.md5, properties = properties)
        }.toMutableList()
    }

    /**
     * Each inner list becomes one ring of a single polygon. In GeoJSON the first ring is the
     * outline and any later ones are holes.
     */
    fun createPropertyAnnotations(list: List<List<PropertyListBean.Boundary>>): FillOptions {
        val options = mutableListOf<MutableList<LatLng>>()
        list.forEach {
            val part = mutableListOf<LatLng>()
            it.forEach { boundary ->
                part.add(LatLng(boundary.lat, boundary.lng))
            }
            options.add(part)
        }
        val annotationOptions = FillOptions()
                .withFillColor(ColorUtils.colorToRgbaString(BaseApplication.getResColor(R.color.colorFill)))
                .withFillOutlineColor("#20A4F8")
                .withLatLngs(options)
        return annotationOptions
    }

    fun createPropertyDistancesAnnotations(list: List<PropertyListBean.BoundaryDistance>): List<SymbolOptions> {
        val symbolOptions = mutableListOf<SymbolOptions>()
        // Only entries with at least two midpoint values are kept, so both indices read below
        // exist.
        list.filter { (it.midLatlon?.size ?: 0) >= 2 }.forEach {
            // midLatlon is read as [longitude, latitude]: index 1 is the latitude and index 0 the
            // longitude.
            val latLng = LatLng(it.midLatlon?.getOrNull(1) ?: 0.0, it.midLatlon?.getOrNull(0) ?: 0.0)
            symbolOptions.add(
                    SymbolOptions()
                            .withLatLng(latLng)
                            .withTextHaloColor("#3292cf")
                            .withTextHaloWidth(4f)
                            .withTextColor("#ffffff")
                            .withTextSize(10f)
                            .withTextField("${it.distance}m")
            )
        }
        return symbolOptions
    }

    /**
     * Built the same way as property boundaries, but with the school fill colour and a red
     * outline.
     */
    fun createSchoolAnnotations(list: List<List<SchoolCoordinateBean>>): FillOptions {
        val options = mutableListOf<MutableList<LatLng>>()
        list.forEach {
            val part = mutableListOf<LatLng>()
            it.forEach { boundary ->
                part.add(LatLng(boundary.lat, boundary.lng))
            }
            options.add(part)
        }
        val annotationOptions = FillOptions()
                .withFillColor(ColorUtils.colorToRgbaString(BaseApplication.getResColor(R.color.colorFillSchool)))
                .withFillOutlineColor("#ea0e1d")
                .withLatLngs(options)
        return annotationOptions

    }

    /**
     * The flat list forms one ring. The transparent fill leaves only the outline of the suburb
     * visible.
     */
    fun createSuburbAnnotations(list: List<SuburbDetailsBean.Boundary>): FillOptions {
        val options = mutableListOf<MutableList<LatLng>>()
        val part = mutableListOf<LatLng>()
        list.forEach {
            part.add(LatLng(it.lat, it.lng))
        }
        options.add(part)
        val annotationOptions = FillOptions()
                .withFillColor(ColorUtils.colorToRgbaString(BaseApplication.getResColor(R.color.colorTransparent)))
                .withFillOutlineColor("#20A4F8")
                .withLatLngs(options)
        return annotationOptions
    }

    /**
     * Vaccine markers carry a fixed icon and the bean as JSON data, with no text.
     */
    fun createVaccineAnnotations(list: MutableList<VaccineBean>): List<SymbolOptions> {
        val symbolOptions = mutableListOf<SymbolOptions>()
        list.forEach {
            val latLng = LatLng(it.lat, it.lng)
            val bean = BaseApplication.getGson().toJsonTree(it)
            symbolOptions.add(SymbolOptions()
                    .withLatLng(latLng)
                    .withData(bean)
                    .withIconImage(MARKER_VACCINE.alias)
            )
        }
        return symbolOptions
    }

    /**
     * Groups houses whose lat and lng are exactly equal, with no tolerance. For example, three
     * houses where two share a point give two beans, one holding two houses. Every house is
     * compared against every existing group, so the cost grows quadratically with list size.
     * Groups keep the order in which their first house appears.
     */
    fun listMergeFromHouse(list: MutableList<HouseMarkerBean.House>): MutableList<HouseMarkerBean> {
        val results = mutableListOf<HouseMarkerBean>()
        list.forEach { house ->
            if (results.none { they -> house.lat == they.lat && house.lng == they.lng })
                results.add(
                        HouseMarkerBean(
                                house.lat,
                                house.lng,
                                houses = mutableListOf(house)
                        )
                )
            else results.filter { they -> house.lat == they.lat && house.lng == they.lng }.forEach { they ->
                they.houses?.add(house)
            }
        }
        return results
    }

    /**
     * Same exact-coordinate grouping as listMergeFromHouse, applied to properties. Each new group
     * starts with a mutable list, so later matching properties can be appended to it.
     */
    fun listMergeFromProperty(list: MutableList<HouseMarkerBean.Property>): MutableList<HouseMarkerBean> {
        val results = mutableListOf<HouseMarkerBean>()
        list.forEach { property ->
            if (results.none { they -> property.lat == they.lat && property.lng == they.lng })
                results.add(
                        HouseMarkerBean(
                                property.lat,
                                property.lng,
                                properties = mutableListOf(property)
                        )
                )
            else results.filter { they -> property.lat == they.lat && property.lng == they.lng }.forEach { they ->
                they.properties?.add(property)
            }
        }
        return results
    }
}
