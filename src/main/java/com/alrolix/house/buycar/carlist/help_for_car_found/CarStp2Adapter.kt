/*
 * Shows each option group as a titled row holding a two-column grid of its children, which
 * CarStp2ChildAdapter draws. A tap on a child changes the selected flags on the group's own
 * children list and then tells the child adapter to redraw. Selection state therefore lives on the
 * CarOptionsBean objects and survives rebinding. The group's is_multiple value, tested with
 * UText.isEmpty, decides whether a tap toggles one child or leaves exactly one child selected.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration

class CarStp2Adapter(data: List<CarOptionsBean>) :
    BaseQuickAdapter<CarOptionsBean, BaseViewHolder>(R.layout.item_car_stp2, data) {

    /**
     * Seven dp converted to pixels once per adapter and used as the grid cell spacing.
     */
    val padding: Int = ScreenUtil.getPxByDp(7)

    /**
     * The grid layout is set on every bind; the spacing decoration is added only once per row view,
     * so a recycled row keeps a single decoration.
     */
    override fun convert(helper: BaseViewHolder, it: CarOptionsBean?) {
        it?.let {
            helper.setText(R.id.itmstp_title, it.label)
            val list=it.children
            if(list!=null){
                // A new child adapter is built on each bind, but it wraps the same children list,
                // so changes made in the click handler reach it.
                val adapter=CarStp2ChildAdapter(list)
                helper.getView<MyRecyclerView>(R.id.itmstp_list).apply {
                    setGridLayout(2)
                    if (itemDecorationCount == 0) addItemDecoration(GridDecoration(padding))
                    setAdapter(adapter)
                    adapter.notifyDataSetChanged()
                }
                adapter.setOnItemClickListener { _, _, position ->
                    if(position>=0&&position<list.size) {
                        if(UText.isEmpty(it.is_multiple)) {//多选
                            // A null flag counts as false, so the first tap selects the child.
                            list[position].selected=(list[position].selected ?: false).not()
                            list[position]=list[position]
                            adapter.notifyItemChanged(position)
                        }else {//单选
                            if(UText.isEmpty(list[position].selected)){
                                list[position].selected=false
                            }else {
                                // mapIndexed builds a new list of the same objects before clear
                                // runs, so nothing is lost; tapping index 2 of four leaves false,
                                // false, true, false.
                                list.mapIndexed { index, item ->
                                    item.selected=index==position
                                    item
                                }.apply {
                                    list.clear()
                                    list.addAll(this)
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
