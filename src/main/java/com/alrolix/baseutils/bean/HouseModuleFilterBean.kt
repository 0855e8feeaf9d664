/*
 * Models one filter tab keyed by a HouseModuleFilterType string, and derives its label and checked
 * state from optional nested filter beans.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils

data class HouseModuleFilterBean(
    // 类别
    val type: String,
    // 是否展开
    private var isSelect: Boolean = false,
    val filterBean: HouseListFilterBean? = null,
    val agentFilterBean: AgentFilterBean? = null,
    // 其他筛选条件的默认值
    var selectLabel: String? = null
) {
    fun getLabel(): String {
        // A non-empty selectLabel overrides every type-based label below.
        if (!TextUtils.isEmpty(selectLabel)) {
            return selectLabel?:""
        }
        return when (type) {
            HouseModuleFilterType.PRICE -> "价格"
            HouseModuleFilterType.SORT -> "排序"
            HouseModuleFilterType.LOCATION -> "位置"
            HouseModuleFilterType.HOUSE_TYPE -> "户型"
            // FILTER and AGENT_FILTER take the nested bean's label, or empty text when that bean
            // is null.
            HouseModuleFilterType.FILTER -> filterBean?.label?:""
            HouseModuleFilterType.MORE -> "更多"
            HouseModuleFilterType.AGENT_FILTER -> agentFilterBean?.label?:""
            else -> ""
        }
    }

    fun isCheck(): Boolean {
        // Children take precedence over agent options; a non-null but empty list returns false,
        // and only when both lists are null does isSelect decide.
        if (filterBean?.children != null) {
            return (filterBean?.children?.filter { it.isSelected() }?.size ?: 0) > 0
        } else if (agentFilterBean?.options != null) {
            return (agentFilterBean?.options?.filter { it.isSelect }?.size ?: 0) > 0
        }
        return isSelect
    }
}
