/*
 * Binds account deletion reasons into checkable rows: the reason value as title, an optional extra
 * text, and a CheckImageView mirroring each item's isSelect flag.
 */
package com.alrolix.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.DeleteAccountReasonBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class DeleteAccountReasonAdapter(list: List<DeleteAccountReasonBean>)
    : BaseQuickAdapter<DeleteAccountReasonBean, AlrolixViewHolder>(
        R.layout.item_delete_account_reason, list) {

    override fun convert(helper: AlrolixViewHolder, item: DeleteAccountReasonBean) {
        helper.setText(R.id.item_tv_title, item.value)
        helper.setText(R.id.item_tv_hide, item.hideText)
        // The flag passed is true only when hideText is non-empty, so null and an empty string
        // give the same result.
        helper.setGone(R.id.item_tv_hide, !TextUtils.isEmpty(item.hideText))
        // The ?. call skips setting the check state when the layout has no such view.
        helper.getView<CheckImageView>(R.id.item_btn_check)?.isChecked = item.isSelect
    }
}
