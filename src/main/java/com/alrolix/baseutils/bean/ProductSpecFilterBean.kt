/*
 * Holds the product specification filter options that Gson reads from JSON, one nullable list per
 * facet: three category levels, file extensions, compliance types and companies. All lists but
 * company share the Category shape.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ProductSpecFilterBean(
    @SerializedName("category")
    var category: List<Category>?,
    @SerializedName("subCategory")
    var subCategory: List<Category>?,
    @SerializedName("thirdCategory")
    var thirdCategory: List<Category>?,
    @SerializedName("filesExtension")
    var filesExtension: List<Category>?,
    @SerializedName("complianceType")
    var complianceType: List<Category>?,
    @SerializedName("company")
    var company: List<ProductSpecCompanyBean>?
) {
    /**
     * Every field but isSelect names its JSON key. isSelect has no annotation, so Gson matches it
     * to a key named isSelect, and it is false when that key is absent.
     */
    data class Category(
        @SerializedName("count")
        var count: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("nameOriginal")
        var nameOriginal: String?,
        @SerializedName("nameTranslated")
        var nameTranslated: String?,
        @SerializedName("parentId")
        var parentId: String?,
        @SerializedName("slug")
        var slug: String?,
        var isSelect: Boolean = false
    )
}
