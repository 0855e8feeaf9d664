/*
 * Binds a list of dealer search suggestions to a single-layout quick adapter, showing each
 * suggestion's label in one text view.
 */
package com.alrolix.house.buycar.dealer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class DealerSearchSuggestAdapter(list: MutableList<DealerSearchSuggestBean>)
    : BaseQuickAdapter<DealerSearchSuggestBean, BaseViewHolder>(
    R.layout.item_dealer_search_suggest
    , list
) {
    /**
     * The bean is nullable here, so a missing bean passes a null label to setText.
     */
    override fun convert(helper: BaseViewHolder, bean: DealerSearchSuggestBean?) {
        helper.setText(
            R.id.dealer_search_suggest_item_tv
            , bean?.label
        )
    }
}
