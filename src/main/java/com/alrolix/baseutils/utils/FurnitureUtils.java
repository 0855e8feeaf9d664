/*
 * Maps an amenity type string to a mipmap resource id through one switch. The one-argument form
 * asks for the unchecked icon, and the two-argument form picks the _check variant when checked is
 * true. The result is 0 whenever no icon matches.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.R;

public class FurnitureUtils {
    /**
     * Same as getIcon(type, false), which returns the unchecked icon.
     */
    public static int getIcon(String type) {
        return getIcon(type, false);
    }

    public static int getIcon(String type, boolean checked) {
        // Null or empty input returns 0 before the switch, which would otherwise throw on a null
        // string.
        if (TextUtils.isEmpty(type)) return 0;
        // Matching is exact and case-sensitive. "wifi" with checked true gives
        // icon_furniture_wifi_check, while "WiFi" falls to default.
        switch (type) {
            case "wifi":
                return checked ? R.mipmap.icon_furniture_wifi_check : R.mipmap.icon_furniture_wifi;
            case "balcony":
                return checked ? R.mipmap.icon_furniture_balcony_check : R.mipmap.icon_furniture_balcony;
            case "tv":
                return checked ? R.mipmap.icon_furniture_tv_check : R.mipmap.icon_furniture_tv;
            case "cloakroom":
                return checked ? R.mipmap.icon_furniture_cloakroom_check : R.mipmap.icon_furniture_cloakroom;
            case "bed":
                return checked ? R.mipmap.icon_furniture_bed_check : R.mipmap.icon_furniture_bed;
            case "wash_mac":
                return checked ? R.mipmap.icon_furniture_wash_mac_check : R.mipmap.icon_furniture_wash_mac;
            case "sofa":
                return checked ? R.mipmap.icon_furniture_sofa_check : R.mipmap.icon_furniture_sofa;
            case "air_con":
                return checked ? R.mipmap.icon_furniture_air_con_check : R.mipmap.icon_furniture_air_con;
            case "mic_oven":
                return checked ? R.mipmap.icon_furniture_mic_oven_check : R.mipmap.icon_furniture_mic_oven;
            case "din_room":
                return checked ? R.mipmap.icon_furniture_din_room_check : R.mipmap.icon_furniture_din_room;
            case "wardrobe":
                return checked ? R.mipmap.icon_furniture_wardrobe_check : R.mipmap.icon_furniture_wardrobe;
            case "kitchen":
                return checked ? R.mipmap.icon_furniture_kitchen_check : R.mipmap.icon_furniture_kitchen;
            case "heater":
                return checked ? R.mipmap.icon_furniture_heater_check : R.mipmap.icon_furniture_heater;
            case "water_heater":
                return checked ? R.mipmap.icon_furniture_water_heater_check : R.mipmap.icon_furniture_water_heater;
            case "fridge":
                return checked ? R.mipmap.icon_furniture_fridge_check : R.mipmap.icon_furniture_fridge;
            // Any type not listed above returns 0, the same value as for empty input.
            default:
                return 0;
        }
    }

}
