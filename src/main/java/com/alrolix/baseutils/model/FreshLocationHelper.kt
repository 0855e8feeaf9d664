/*
 * Persists the user's chosen location and shipping address as Gson JSON strings in ConfigManager
 * and reads them back. Setting a location writes one key; setting a shipping address also sets a
 * flag through isGetShippingAddress, and clearing it removes the address, the flag and the tip
 * timestamp together. getLocation never returns null: when nothing usable is stored it falls back
 * to a bean parsed from DEFAULT_JSON. updateTipsTime and isTodayShow work as a pair around one
 * stored timestamp.
 */
package com.alrolix.baseutils.model

import android.text.TextUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.DateUtils

object FreshLocationHelper {
    private const val TAG = "fresh_location_data_model"
    /**
     * Three shipping keys: the address JSON, a flag written by isGetShippingAddress, and the last
     * tip time in milliseconds.
     */
    private const val TAG_SHIPPING_ADDRESS = "fresh_shipping_address_data_model"
    private const val TAG_SHIPPING_ADDRESS_GET = "fresh_shipping_address_get_data_model"
    private const val TAG_SHIPPING_ADDRESS_TIME = "fresh_shipping_address_time_data_model"

    /**
     * These match the lat and lng inside DEFAULT_JSON; change both together so the fallback bean
     * and the constants agree.
     */
    const val defaultRegionLat = -36.8492847
    const val defaultRegionLng = 174.7583339

    /**
     * Fallback location in FreshLocationBean JSON form, parsed only when no stored location can be
     * read.
     */
    private const val DEFAULT_JSON = " {\n" +
            "    \"address\" : \"1 Example Street, Auckland CBD, Auckland 1010, New Zealand\",\n" +
            "    \"regionId\" : 35,\n" +
            "    \"suburbId\" : 3095,\n" +
            "    \"region\" : \"Auckland\",\n" +
            "    \"district\" : \"Auckland City\",\n" +
            "    \"placeId\" : \"ChIJ-WQj4_FHDW0RhaEFDDZtJv0\",\n" +
            "    \"suburb\" : \"Auckland Central\",\n" +
            "    \"lng\" : 174.7583339,\n" +
            "    \"lat\" : -36.8492847,\n" +
            "    \"districtId\" : 225\n" +
            "  }"

    // Parsed anew on each access so callers get their own instance
    private val default: FreshLocationBean
        get() = AlroLixNewHttpUtils.getBean(
            DEFAULT_JSON,
            FreshLocationBean::class.java,
            false
        ) as FreshLocationBean

    /**
     * Passing null removes the key, so isSetLocation turns false and getLocation returns the
     * default.
     */
    fun updateLocation(bean: FreshLocationBean?) {
        if (bean == null) {
            ConfigManager.getInstance().remove(TAG)
        } else {
            ConfigManager.getInstance().putString(TAG, BaseApplication.getGson().toJson(bean))
        }
    }

    /**
     * Null clears all three shipping keys, which also resets the flag that isGetShippingAddress
     * reports.
     */
    fun updateShippingAddress(bean: FreshLocationBean?) {
        if (bean == null) {
            ConfigManager.getInstance().remove(TAG_SHIPPING_ADDRESS)
            ConfigManager.getInstance().remove(TAG_SHIPPING_ADDRESS_GET)
            ConfigManager.getInstance().remove(TAG_SHIPPING_ADDRESS_TIME)
        } else {
            // Called for its side effect of setting the flag to "1"; the returned value is not
            // used here.
            isGetShippingAddress()
            ConfigManager.getInstance()
                .putString(TAG_SHIPPING_ADDRESS, BaseApplication.getGson().toJson(bean))
        }
    }

    /**
     * True whenever any non-empty string is stored, without checking that it parses.
     */
    fun hasShippingAddress(): Boolean {
        val location = ConfigManager.getInstance().loadString(TAG_SHIPPING_ADDRESS)
        return !TextUtils.isEmpty(location)
    }

    fun isSetLocation(): Boolean {
        val location = ConfigManager.getInstance().loadString(TAG)
        return !TextUtils.isEmpty(location)
    }

    /**
     * Reports whether the flag was set before this call, then sets it: the first call after
     * clearing returns false, later calls true until updateShippingAddress(null).
     */
    fun isGetShippingAddress(): Boolean {
        val location = ConfigManager.getInstance().loadString(TAG_SHIPPING_ADDRESS_GET)
        ConfigManager.getInstance().putString(TAG_SHIPPING_ADDRESS_GET, "1")
        return !TextUtils.isEmpty(location)
    }

    /**
     * Stores the current time in milliseconds for isTodayShow to compare against.
     */
    fun updateTipsTime() {
        ConfigManager.getInstance().putLong(TAG_SHIPPING_ADDRESS_TIME, System.currentTimeMillis())
    }

    /**
     * Reads the stamp saved by updateTipsTime and hands it, with the current time, to
     * DateUtils.isToday.
     */
    fun isTodayShow(): Boolean {
        val time = ConfigManager.getInstance().loadLong(TAG_SHIPPING_ADDRESS_TIME)
        return DateUtils.isToday(System.currentTimeMillis(), time)
    }

    /**
     * Never null: if getBean does not yield a FreshLocationBean for the stored string, the as?
     * cast gives null and the elvis operator substitutes a newly parsed default.
     */
    fun getLocation(): FreshLocationBean {
        val location = ConfigManager.getInstance().loadString(TAG)
        return AlroLixNewHttpUtils.getBean(
            location,
            FreshLocationBean::class.java,
            false
        ) as? FreshLocationBean ?: default
    }
}
