/*
 * Lists saved credit cards as masked numbers with a logo and a selection mark whose visibility
 * follows an edit flag that changeEdit toggles.
 */
package com.alrolix.activity.wallet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.CreditCardListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class CreditCardAdapter(list: List<CreditCardListBean>) : BaseQuickAdapter<CreditCardListBean, AlrolixViewHolder>(R.layout.item_credit_card, list) {
    override fun convert(helper: AlrolixViewHolder, bean: CreditCardListBean) {
        // Only the last four digits come from the bean; the rest is fixed masking.
        helper.setText(R.id.item_tv, String.format("**** **** %s", bean.last4))
        helper.getView<ImageView>(R.id.item_pic_logo)?.setImageResource(bean.image)
        helper.setGone(R.id.item_tips_check, isEdit)
        helper.getView<ImageView>(R.id.item_tips_check)?.setImageResource(if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_select_yes else com.nzme.uikit.R.mipmap.icon_select_no)
    }

    /**
     * 是否处于编辑状态
     */
    private var isEdit: Boolean = false

    /**
     * 切换编辑状态
     */
    fun changeEdit() {
        this.isEdit = !isEdit
        // Rebinding every row makes convert re-read isEdit, so the check mark updates at once.
        notifyDataSetChanged()
    }
}
