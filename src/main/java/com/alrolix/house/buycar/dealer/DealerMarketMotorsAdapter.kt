/*
 * Extends the search list adapter with one extra row type, 6, which shows a date title. The
 * parent's convert binds every row first; this class then overwrites the title text for type-6
 * rows only.
 */
package com.alrolix.house.buycar.dealer

import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R

class DealerMarketMotorsAdapter(
    data: MutableList<SearchTagListBean>?
) : SearchListAdapter(data) {
    init {
        addItemType(6, R.layout.item_search_list_title)
    }

    override fun convert(holder: BaseViewHolder, bean: SearchTagListBean?) {
        super.convert(holder, bean)
        // Other row types keep whatever the parent bound.
        if (holder.itemViewType == 6) {
            // The bean's title is reformatted with the month-and-day pattern "MM月dd日" through
            // DateUtils.getRuleTime.
            holder.setText(
                R.id.search_list_item_tv_title
                , DateUtils.getRuleTime(bean?.title, "MM月dd日")
            )
        }
    }
}
