/*
 * Binds an address row that shows an optional tag, the address with its note if present, the
 * consignee with the mobile number, and an edit button.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshAddressAdapter(private val isEdit: Boolean, list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        // isEdit only switches the edit button between visible and invisible. Its click is still
        // registered below and goes to the adapter's child-click listener.
        helper.setVisible(R.id.item_btn_edit,isEdit)
        helper.setText(R.id.tags,bean.tag)
        helper.setGone(R.id.tags,!TextUtils.isEmpty(bean.tag))
        // With an empty note only the address is shown. Otherwise the note follows the address
        // after a space.
        helper.setText(R.id.note,if(TextUtils.isEmpty(bean.note)) bean.address else "%s %s".format(bean.address,bean.note))
        helper.setText(R.id.item_tv_name,"%s %s".format(bean.consignee,bean.mobile))
        helper.addOnClickListener(R.id.item_btn_edit)
    }
}
