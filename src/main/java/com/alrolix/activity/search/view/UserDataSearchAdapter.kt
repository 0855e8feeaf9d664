/*
 * Binds saved search rows with a name and a new-listing count such as "3个新".
 */
package com.alrolix.activity.search.view

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FindHouseListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class UserDataSearchAdapter(list: List<FindHouseListBean>) : BaseQuickAdapter<FindHouseListBean, AlrolixViewHolder>(R.layout.item_user_data_search, list) {

    override fun convert(helper: AlrolixViewHolder, item: FindHouseListBean) {
        helper.setText(R.id.item_tv_title, item.name)
        helper.setText(R.id.item_tv_count, item.num + "个新")
        // The count is made invisible, keeping its space, when num is null, empty or "0".
        helper.setVisible(R.id.item_tv_count, !TextUtils.isEmpty(item.num)&&!TextUtils.equals(item.num,"0"))
    }
}
