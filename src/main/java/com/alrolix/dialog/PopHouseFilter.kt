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

/**
 * Filter popup of one filter group of the house list (the group of the module's alias): its
 * options toggle (single-choice options clear the others) and the house count follows each tap.
 */
open class PopHouseFilter(
    context: Context,
    b1: MainSearchBean?,
    protected val bean: HouseModuleFilterBean,
    listener: (params: MainSearchBean) -> Unit
) : BasePopHouseFilter(context, BaseApplication.getGson().toJson(b1), listener) {

    private val adapter by lazy { HouseFilterZoningAdapter(ArrayList(), false) }

    /** The group this popup edits. */
    protected open fun isGroup(group: HouseListFilterBean): Boolean = TextUtils.equals(group.alias, bean.filterBean?.alias)

    override fun getTitle(): String = bean.getLabel()

    override fun onHouseFilterLoaded(list: MutableList<HouseListFilterBean>?) {
        list?.firstOrNull { isGroup(it) }?.let { adapter.setNewData(it.children) }
    }

    override fun reset() {
        adapter.data.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
        applyAndCount()
    }

    private fun applyAndCount() {
        // The edited options are part of list (the adapter shows the children of one of its groups).
        getSearchBean()?.filter = HouseListUtils.getFilterValue(getList())
        loadHouseList(getSearchBean())
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).apply {
            setVertical()
            addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15))
            adapter = this@PopHouseFilter.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    data[position].apply {
                        if (!isIs_multiple && !isSelected) {
                            this@PopHouseFilter.adapter.data.forEach { it.isSelected = false }
                            isSelected = true
                        } else {
                            isSelected = !isSelected
                        }
                    }
                    this@PopHouseFilter.adapter.notifyDataSetChanged()
                    applyAndCount()
                }
            }
        }
        loadHouseList(getSearchBean())
    }

    override fun getLayoutId(): Int = com.alrolix.house.R.layout.pop_base_house_sort
}
