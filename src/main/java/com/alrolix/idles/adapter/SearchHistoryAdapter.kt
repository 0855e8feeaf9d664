/*
 * Binds each search-history keyword into its row. A null item passes a null keyword to setText.
 */
package com.alrolix.idles.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.bean.HistorySearchBean

class SearchHistoryAdapter(data: MutableList<HistorySearchBean>) : BaseQuickAdapter<HistorySearchBean,
        BaseViewHolder>(R.layout.item_idle_search_history, data) {

    override fun convert(helper: BaseViewHolder, item: HistorySearchBean?) {
        helper.setText(R.id.item_idle_sh_name, item?.keyword)
    }
}
