/*
 * Gson-mapped image groups of a car album, split into out, in, other and video. The JSON key "in"
 * is read into the property inner.
 */
package com.alrolix.house.buycar.carnew.data

import com.google.gson.annotations.SerializedName

data class NewCarAlbumInnerBean(
        @SerializedName("out")
        val out: ArrayList<String>?,
        @SerializedName("in")
        val inner: ArrayList<String>?,
        @SerializedName("other")
        val other: ArrayList<String>?,
        @SerializedName("video")
        val video: ArrayList<String>?
)
