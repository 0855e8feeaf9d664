/*
 * Callback for keyword filters, receiving the selected keyword string and the loaded filter beans,
 * which may be null.
 */
package com.alrolix.view

import com.alrolix.baseutils.bean.HouseListKeywordsFilterBean

interface OnHouseFilterKeywordsListener {
    fun onSelect(result: String)
    fun loadSucceed(beans: Array<HouseListKeywordsFilterBean>?)
}
