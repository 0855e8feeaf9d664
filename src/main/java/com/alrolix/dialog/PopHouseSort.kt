/*
 * Builds the sort list from a string array resource paired with fixed sort codes. A pick writes
 * its code into the search's sort and reloads through loadHouseList. viewLoaded picks the sold set
 * when typeId is "-99", marks the current sort, attaches the adapter and loads. A tap and reset
 * both go through select, and reset picks the first line.
 */
package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import com.alrolix.adapter.HouseSortAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseListSortBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

/**
 * Sort popup of the house list: the sort names of house_sort (house_sort_sold for sold houses,
 * type "-99") with the codes the list API takes, as in the other house filter popups.
 */
class PopHouseSort(
    context: Context,
    b1: MainSearchBean?,
    private val bean: HouseModuleFilterBean,
    listener: (params: MainSearchBean) -> Unit
) : BasePopHouseFilter(context, BaseApplication.getGson().toJson(b1), listener) {

    private val sorts = mutableListOf<HouseListSortBean>()
    private val adapter by lazy { HouseSortAdapter(sorts) }

    override fun getTitle(): String = BaseApplication.getResString(com.nzme.uikit.R.string.house_sort_title)

    override fun onHouseFilterLoaded(list: MutableList<HouseListFilterBean>?) {}

    override fun reset() = select(0)

    private fun select(position: Int) {
        sorts.forEachIndexed { i, it -> it.isSelect = i == position }
        adapter.notifyDataSetChanged()
        // The first line's code is null, so picking it clears the sort. A position past the end
        // also yields null.
        getSearchBean()?.sort = sorts.getOrNull(position)?.value
        loadHouseList(getSearchBean())
    }

    override fun viewLoaded() {
        val sold = TextUtils.equals(getSearchBean()?.typeId, "-99")
        val keys = BaseApplication.getResArrayString(if (sold) com.nzme.uikit.R.array.house_sort_sold else com.nzme.uikit.R.array.house_sort)
        // Codes pair with the array items by index, and the sold set has no "8". A null code means
        // the default order.
        val values = if (sold) arrayOf(null, "0", "2", "1", "9") else arrayOf(null, "0", "2", "1", "8", "9")
        sorts.clear()
        for (i in keys.indices) {
            // Array items without a code are dropped, so the list is as long as the shorter of the
            // two.
            if (i >= values.size) break
            sorts.add(HouseListSortBean().apply {
                key = keys[i]
                value = values[i]
                // An empty or null sort checks the first line. Otherwise the line with the equal
                // code is checked, so sort "2" checks the third line. A sort that matches no code
                // checks none.
                isSelect = if (getSearchBean()?.sort.isNullOrEmpty()) i == 0 else TextUtils.equals(getSearchBean()?.sort, values[i])
            })
        }
        findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setVertical()
            adapter = this@PopHouseSort.adapter.apply {
                setOnItemClickListener { _, _, position -> select(position) }
            }
        }
        loadHouseList(getSearchBean())
    }

    override fun getLayoutId(): Int = R.layout.pop_base_house_sort
}
