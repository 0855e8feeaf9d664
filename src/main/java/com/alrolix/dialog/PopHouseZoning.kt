/*
 * Shows a house-list filter popup for one zoning filter group. The constructor serializes the
 * incoming search bean to JSON for the base class. onHouseFilterLoaded fills the adapter with the
 * children of the loaded filter whose alias matches this group's. Every item click or reset
 * rewrites the search bean's filter string from getList() and then calls loadHouseList again, so
 * the results follow the selection shown on screen.
 */
package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import com.alrolix.adapter.HouseFilterZoningAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.pulltorefresh.MyRecyclerView
import com.nzme.uikit.R

class PopHouseZoning(
    context: Context,
    b1: MainSearchBean?,
    b2: HouseModuleFilterBean,
    listener: (params: MainSearchBean) -> Unit
) : BasePopHouseFilter(
    context,
    BaseApplication.getGson().toJson(b1),
    listener
) {

    private lateinit var recyclerView: MyRecyclerView
    private val bean: HouseModuleFilterBean = b2
    private val adapter by lazy { HouseFilterZoningAdapter(ArrayList(), false) }

    override fun getTitle(): String {
        return bean.getLabel()
    }

    override fun onHouseFilterLoaded(t: MutableList<HouseListFilterBean>?) {
        if (t != null) {
            // The loaded list must contain a filter whose alias equals this group's alias, because
            // first throws NoSuchElementException when none matches; a null list leaves the
            // adapter unchanged.
            t.first { TextUtils.equals(it.alias, bean.filterBean?.alias) }.apply {
                adapter.setNewData(children)
            }
        }
    }

    override fun reset() {
        // Selections are cleared before the filter is recomputed, so the reload uses the emptied
        // selection rather than the old one.
        adapter.data.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
        getSearchBean()?.let { it.filter = HouseListUtils.getFilterValue(getList()) }
        loadHouseList(getSearchBean())
    }

    override fun viewLoaded() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.apply {
            setVertical()
            addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(15)
            )
            adapter = this@PopHouseZoning.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    data[position].apply {
                        // A single-select item replaces any current selection. For example, with A
                        // selected, tapping an unselected single-select B clears A and selects B.
                        // Tapping B again, or tapping any multi-select item, only toggles that
                        // item.
                        if (!isIs_multiple && !isSelected) {
                            this@PopHouseZoning.adapter.data.forEach { it.isSelected = false }
                            isSelected = true
                        } else {
                            isSelected = !isSelected
                        }
                    }
                    // The whole list is refreshed because the single-select branch can deselect
                    // other rows as well as the tapped one.
                    this@PopHouseZoning.adapter.notifyDataSetChanged()
                    getSearchBean()?.let { it.filter = HouseListUtils.getFilterValue(getList()) }
                    loadHouseList(getSearchBean())
                }
            }
        }
        // The first load uses the search bean as it was passed in, before the user makes any
        // selection.
        loadHouseList(getSearchBean())
    }

    override fun getLayoutId(): Int {
        return com.alrolix.house.R.layout.pop_base_house_sort
    }
}
