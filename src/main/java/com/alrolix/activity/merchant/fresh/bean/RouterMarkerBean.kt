/*
 * Pairs a Mapbox map coordinate with a bitmap in one immutable value.
 */
package com.alrolix.activity.merchant.fresh.bean

import android.graphics.Bitmap

import com.mapbox.mapboxsdk.geometry.LatLng

data class RouterMarkerBean(
    val latLng: LatLng,
    val bitmap: Bitmap
)
