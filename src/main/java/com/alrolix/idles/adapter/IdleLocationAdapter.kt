/*
 * Lists area names and highlights the row whose name equals the one last given to setNameSelect.
 */
package com.alrolix.idles.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleAreaBean

class IdleLocationAdapter(data: List<IdleAreaBean>) : BaseQuickAdapter<IdleAreaBean, BaseViewHolder>(R.layout.item_idle_mall_type, data) {
    private val colorNormal = Color.parseColor("#18202C")
    private val colorSelect = Color.parseColor("#20A4F8")
    /**
     * The name is compared with ==, so a null area name matches a null selection. setNameSelect
     * does not rebind rows, so visible colours change only on the next bind.
     */
    private var areaName: String? = null

    override fun convert(helper: BaseViewHolder, item: IdleAreaBean?) {
        val name = item?.area_name
        helper.setText(R.id.item_idle_mall_type_name, name)
                .setTextColor(R.id.item_idle_mall_type_name, if (name == areaName) colorSelect else colorNormal)
    }

    fun setNameSelect(name: String?) {
        this.areaName = name
    }
}
