/*
 * Inflates item_fresh_evaluate_wait for every string but binds nothing, so the list only decides
 * how many identical rows appear.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshEvaluateWaitAdapter(list: MutableList<String>)
    : BaseQuickAdapter<String, AlrolixViewHolder>(R.layout.item_fresh_evaluate_wait, list) {

    override fun convert(helper: AlrolixViewHolder, item: String?) {
    }
}
