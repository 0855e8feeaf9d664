/*
 * Draws one choice in a preference grid as a checkable label whose checked state mirrors the
 * bean's isSelect flag; the parent adapter flips that flag and then asks for a rebind.
 */
package com.alrolix.activity.house.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.HouseExpectBean
import com.alrolix.house.R

internal class HouseExpectChildAdapter(list: List<HouseExpectBean.Child>)
    : BaseQuickAdapter<HouseExpectBean.Child, BaseViewHolder>(R.layout.item_house_expect_child, list){

    override fun convert(helper: BaseViewHolder, bean: HouseExpectBean.Child) {
        helper.setText(R.id.item_tv_title, bean.label)

        helper.getView<CheckedTextView>(R.id.item_tv_title).isChecked = bean.isSelect
    }
}
