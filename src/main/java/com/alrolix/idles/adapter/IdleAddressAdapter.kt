/*
 * Binds address rows: the name and phone on one line, the full address below, a default badge, and
 * click listeners on three child views that reach the adapter's item child click listener. Binding
 * a default row also saves it as JSON under SP_Address_Default.
 */
package com.alrolix.idles.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleAddressBean
import com.alrolix.idles.tools.UText

class IdleAddressAdapter : BaseQuickAdapter<IdleAddressBean, BaseViewHolder> {

    constructor(data: List<IdleAddressBean>) : super(R.layout.item_idle_address, data)

    override fun convert(helper: BaseViewHolder, item: IdleAddressBean?) {
        if (item != null) {
            helper.setText(R.id.item_idle_add_name, UText.isNull(item.addressee) + "  " + UText.isNull(item.mobile_number))
            helper.setText(R.id.item_idle_add_add, UText.isNull(item.full_address))
            helper.addOnClickListener(R.id.item_idle_add_edit)
            helper.addOnClickListener(R.id.item_idle_add_2)
            helper.addOnClickListener(R.id.item_idle_add_1)
            // A null is_default counts as not default.
            helper.setVisible(R.id.item_idle_add_def, item.is_default ?: false)
            if (item.is_default == true) {
                // Runs on every bind of a default row, so the stored copy is rewritten whenever
                // that row scrolls into view; if several rows are default, the last one bound
                // wins.
                ConfigManager.getInstance().putString("SP_Address_Default", BaseApplication.getGson().toJson(item))
            }
        }
    }
}
