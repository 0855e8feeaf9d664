package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.HouseListUtils

/**
 * Price popup: the filter popup on the price group of the search (whichever price alias the
 * house type uses, or the module's own alias).
 */
class PopHousePrice(
    context: Context,
    b1: MainSearchBean?,
    b2: HouseModuleFilterBean,
    listener: (params: MainSearchBean) -> Unit
) : PopHouseFilter(context, b1, b2, listener) {

    override fun isGroup(group: HouseListFilterBean): Boolean =
        TextUtils.equals(group.alias, bean.filterBean?.alias) || HouseListUtils.isPriceAlias(group.alias ?: "")
}
