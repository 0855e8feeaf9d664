/*
 * Bundles optional category, subcategory, keyword and title values for a dealer search.
 */
package com.alrolix.activity.fresh.bean

import java.io.Serializable

data class FreshDealerSearchModel(
    val categoryId: String? = null,
    val subCategoryId: String? = null,
    val keyword: String? = null,
    val title: String? = null
) :Serializable
