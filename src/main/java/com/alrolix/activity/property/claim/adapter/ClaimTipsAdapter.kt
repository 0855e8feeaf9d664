/*
 * Binds each claim tip to one item_claim_tips row, filling the title, tip text and status icon
 * from the bean.
 */
package com.alrolix.activity.property.claim.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ClaimTipsBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class ClaimTipsAdapter(list: List<ClaimTipsBean>) : BaseQuickAdapter<ClaimTipsBean, AlrolixViewHolder>(R.layout.item_claim_tips, list) {

    override fun convert(helper: AlrolixViewHolder, item: ClaimTipsBean) {
        helper.setText(R.id.item_tv_title, item.title)
        helper.setText(R.id.item_tv_tips, item.content)
        // imagesResId goes to setImageResource, so it must be a drawable resource id, not a URL or
        // path.
        helper.setImageResource(R.id.item_iv_status, item.imagesResId)
    }
}
