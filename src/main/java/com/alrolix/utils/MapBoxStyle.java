/*
 * Holds the default Mapbox style address as a single constant.
 */
package com.alrolix.utils;

public class MapBoxStyle {

    public static final String defaultUrl = "mapbox://styles/mapowner/YOUR_STYLE_ID";
}
