package com.alrolix.baseutils.spannable;

import android.text.SpannableString;

/**
 * Bedrooms, bathrooms and car spaces of a house as one line with the room icons. Written by h8b
 * for property/HouseInfoDetails; the same line as the house list titles.
 */
public class RoomsSpannable {
    public static SpannableString build(String bedrooms, String bathrooms, String carspaces) {
        return HouseSpannable.getHouseListTitle(bedrooms, bathrooms, carspaces);
    }
}
