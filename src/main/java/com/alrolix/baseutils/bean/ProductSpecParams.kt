/*
 * Carries product specification search parameters, each a nullable String that defaults to null.
 * Only keyword is fixed after construction.
 */
package com.alrolix.baseutils.bean

data class ProductSpecParams(
    val keyword: String? = null,
    var companyIds: String? = null,
    var categoryIds: String? = null,
    var subCategoryIds: String? = null,
    var thirdCategoryIds: String? = null,
    var filesExtension: String? = null,
    var complianceType: String? = null
)
