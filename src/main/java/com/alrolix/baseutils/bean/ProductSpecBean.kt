/*
 * Holds one product record read from JSON, each annotated property bound to the key in its
 * @SerializedName, with the supplier in company and the documents split over three lists of the
 * nested FileBean. As a data class, its equals, hashCode and copy cover every constructor property
 * including item, which has no annotation and is 0 unless set. Because all properties are vars,
 * the hash changes whenever one is reassigned.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A building product (product-spec endpoints) with its supplier and its files by group
 * (technical, compliance, CAD); item is the list row type.
 */
data class ProductSpecBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("link")
    var link: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("company")
    var company: ProductSpecCompanyBean?,
    @SerializedName("technical")
    var technical: MutableList<FileBean>?,
    @SerializedName("compliance")
    var compliance: MutableList<FileBean>?,
    @SerializedName("cad")
    var cad: MutableList<FileBean>?,
    var item: Int = 0
) : Serializable {
    /**
     * One entry of technical, compliance or cad; fileLink and fileGroup are filled from the
     * snake_case keys file_link and file_group.
     */
    data class FileBean(
        @SerializedName("title")
        var title: String?,
        @SerializedName("cover")
        var cover: String?,
        @SerializedName("file_link")
        var fileLink: String?,
        @SerializedName("file_group")
        var fileGroup: String?
    ) : Serializable
}
