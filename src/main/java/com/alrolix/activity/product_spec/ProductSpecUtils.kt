/*
 * Turns the optional filter fields of ProductSpecParams into a string map for use as request
 * parameters.
 */
package com.alrolix.activity.product_spec

import android.text.TextUtils
import com.alrolix.baseutils.bean.ProductSpecParams

object ProductSpecUtils {

    /**
     * Only non-empty fields are copied, each keyed by its property name, and a null params gives
     * an empty map. For example, keyword "tile" with an empty categoryIds gives {keyword=tile}.
     */
    fun createParams(params: ProductSpecParams?): MutableMap<String, String> {
        val map = mutableMapOf<String,String>()
        if (params != null) {
            if (!TextUtils.isEmpty(params.keyword)) {
                map["keyword"] = params.keyword.toString()
            }
            if (!TextUtils.isEmpty(params.companyIds)) {
                map["companyIds"] = params.companyIds.toString()
            }
            if (!TextUtils.isEmpty(params.categoryIds)) {
                map["categoryIds"] = params.categoryIds.toString()
            }
            if (!TextUtils.isEmpty(params.subCategoryIds)) {
                map["subCategoryIds"] = params.subCategoryIds.toString()
            }
            if (!TextUtils.isEmpty(params.filesExtension)) {
                map["filesExtension"] = params.filesExtension.toString()
            }
            if (!TextUtils.isEmpty(params.complianceType)) {
                map["complianceType"] = params.complianceType.toString()
            }
        }
        return map
    }

}
