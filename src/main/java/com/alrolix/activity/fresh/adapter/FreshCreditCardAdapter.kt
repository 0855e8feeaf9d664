/*
 * Binds saved credit cards to rows with a masked number, a selection check and a brand logo image.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.CreditCardListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class FreshCreditCardAdapter(list: List<CreditCardListBean>)
    : BaseQuickAdapter<CreditCardListBean, AlrolixViewHolder>(R.layout.item_fresh_credit_card, list) {

    override fun convert(helper: AlrolixViewHolder, bean: CreditCardListBean) {
        // Only last4 is shown after a fixed masked prefix, e.g. last4 "4242" displays as "****
        // **** 4242".
        helper.setText(R.id.item_tv, String.format("**** **** %s", bean.last4));
        helper.getView<CheckImageView>(R.id.item_btn_check)?.apply { isChecked = bean.isSelect }
        // bean.image is used as a drawable resource id, not a URL.
        helper.getView<ImageView>(R.id.item_pic_logo)?.apply { setImageResource(bean.image) }
    }
}
