/*
 * Holds a search result as four nullable lists mapped by Gson (cases, categories, companies and
 * products), each entry being a Child with an id, label and slug.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ProductSpecSearchBean(
    @SerializedName("cases") var cases: MutableList<Child>?,
    @SerializedName("categories") var categories: MutableList<Child>?,
    @SerializedName("companies") var companies: MutableList<Child>?,
    @SerializedName("products") var products: MutableList<Child>?
) {
    /**
     * item defaults to -1; the title constructor sets item and leaves id and slug null.
     */
    data class Child(
        @SerializedName("id") var id: String?,
        @SerializedName("label") var label: String?,
        @SerializedName("slug") var slug: String?,
        var item: Int = -1
    ) {
        /** A group title row: the title shows as its label. */
        constructor(title: String, item: Int) : this(null, title, null, item)
    }
}
