/*
 * Lists assignable users by nickname and marks a row selected when isSelect reports the item, with
 * the user's id as the selection key.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

class AssigneeUserAdapter : SelectionByIdQuickAdapter<Assignee.User, BaseViewHolder>(R.layout.item_assignee_user) {

    init {
        setSelectionChildId(R.id.ll_item)
    }

    override fun convert(holder: BaseViewHolder, item: Assignee.User) {
        holder.setText(R.id.tv_name, item.nickname)
        // Set on every bind, because a recycled row would otherwise keep a previous user's
        // selected state.
        holder.getView<View>(R.id.ll_item).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: Assignee.User): Int = item.id
}
