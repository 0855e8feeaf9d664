/*
 * String keys for map layer kinds, plus the delimiter inside MapFunctionLayer aliases.
 */
package com.alrolix.baseutils.model

object MapLayerType {
    const val delimiter = "_"
    const val MAPBOX = "mapbox"
    const val RASTER = "raster"
    const val BBOX = "bbox"
}
