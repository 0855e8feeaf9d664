/*
 * Pairs a filter index with a selection flag that can change. The label is always read from the
 * index.
 */
package com.alrolix.activity.product_spec.view

import com.alrolix.activity.product_spec.ProductSpecFilter

data class FilterModuleBean(val type: ProductSpecFilter.Index
                            , var isSelect: Boolean = false) {

    val label: String
        get() = type.label

}
