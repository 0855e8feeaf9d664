/*
 * Binds after-sale issue beans to radio-button rows, taking both the label and the checked state
 * from the bean, not from the button.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshAfterSaleIssueBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshAfterSaleIssueAdapter(list: List<FreshAfterSaleIssueBean>)
    : BaseQuickAdapter<FreshAfterSaleIssueBean, AlrolixViewHolder>(R.layout.item_fresh_after_sale_issue, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshAfterSaleIssueBean) {
        helper.getView<RadioButton>(R.id.item_btn)?.apply {
            text = bean.text
            // Recycled rows reset the check from isSelect, so a new choice must be written to the
            // beans and then refreshed.
            isChecked = bean.isSelect
        }
    }
}
