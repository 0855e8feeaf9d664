/*
 * Binds a folder row in a pick-a-folder list: the name, the house count with a unit suffix, and a
 * check mark taken from the folder's isFav flag.
 */
package com.alrolix.activity.collect.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FolderBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class CollectFoldCheckAdapter(list: List<FolderBean>) : BaseQuickAdapter<FolderBean, AlrolixViewHolder>(R.layout.item_collect_fold_check, list) {
    override fun convert(helper: AlrolixViewHolder, item: FolderBean) {
        helper.setText(R.id.item_tv_name, item.name)
        // Empty or null homeCount shows as "0" before the suffix is appended.
        helper.setText(R.id.item_tv_count, (if (TextUtils.isEmpty(item.homeCount)) "0" else item.homeCount) + "个房源")
        val check = helper.getView<CheckImageView>(R.id.item_pic_check)
        // The check state is reset on every bind, so a recycled row never keeps a previous
        // folder's mark.
        check?.isChecked = item.isFav
    }
}
