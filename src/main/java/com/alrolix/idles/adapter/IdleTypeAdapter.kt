/*
 * Lists item types with a label and a sub-label. The label uses the select color on the row whose
 * id equals selectId and the normal color on every other row.
 */
package com.alrolix.idles.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.idles.tools.UText

class IdleTypeAdapter(data: MutableList<IdleTypeBean>) : BaseQuickAdapter<IdleTypeBean,
        BaseViewHolder>(R.layout.item_idle_mall_type, data) {


    private val colorNormal = Color.parseColor("#18202C")
    private val colorSelect = Color.parseColor("#20A4F8")

    private var selectId: String = ""

    override fun convert(helper: BaseViewHolder, item: IdleTypeBean?) {
        helper?.let {
            item?.run {
                it.setTextColor(R.id.item_idle_mall_type_name, if (selectId == id) colorSelect else colorNormal)
                it.setText(R.id.item_idle_mall_type_name, UText.isNull(label))
                it.setText(R.id.item_idle_mall_type_describe, UText.isNull(sub_label))
            }
        }
    }

    /**
     * Only stores the id. Rows already bound keep their old color until the adapter rebinds them,
     * for example after notifyDataSetChanged.
     */
    fun setIdSelect(id: String) {
        selectId = id
    }
}
