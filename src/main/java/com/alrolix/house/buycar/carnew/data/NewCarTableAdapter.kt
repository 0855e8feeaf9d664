/*
 * Shows table rows, each as a name beside a horizontal nested list of its cells. Each bind
 * rebuilds that nested list: a horizontal layout manager, the shared spacing decoration, and a
 * fresh NewCarTableItemAdapter fed the row's cells after the first.
 */
package com.alrolix.house.buycar.carnew.data

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration

class NewCarTableAdapter(data: MutableList<NewCarTableBean>) :
    BaseQuickAdapter<NewCarTableBean, BaseViewHolder>(R.layout.item_new_car_table, data) {

    /**
     * Built once from 10 dp and shared by every row's nested list, so the same instance can be
     * removed later.
     */
    private val decoration = HorizontalDecoration(ScreenUtil.getPxByDp(10))

    override fun convert(helper: BaseViewHolder, item: NewCarTableBean?) {
        item ?: return
        helper.setText(R.id.inct_text, item.name)

        val list: RecyclerView = helper.getView<MyRecyclerView>(R.id.inct_list)
        list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Removing first keeps a recycled row from stacking the decoration twice.
        list.removeItemDecoration(decoration)
        list.addItemDecoration(decoration)
        val beans: MutableList<String> = mutableListOf()
        val adapter = NewCarTableItemAdapter(beans)
        list.adapter = adapter
        // The first entry of the row is skipped
        item.tables?.run {
            for (i in 0 until size) {
                if (i > 0) {
                    beans.add(this[i])
                }
            }
        }
        // The list is filled after being handed to the adapter, so this refresh shows it; e.g.
        // tables [a, b, c] shows b and c.
        adapter.notifyDataSetChanged()
    }
}
