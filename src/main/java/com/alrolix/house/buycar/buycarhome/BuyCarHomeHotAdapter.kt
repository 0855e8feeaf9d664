/*
 * Binds hot-search entries into a multi-type list, choosing each row's layout from the entry's
 * ItemType. The init block keys layouts by enum ordinal, the same value
 * BuyCarHomeHotMultiItem.getItemType returns, so the two stay linked. Only MAKES uses the layout
 * with an image.
 */
package com.alrolix.house.buycar.buycarhome

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.buycarhome.BuyCarHomeHotMultiItem.ItemType.*
import com.alrolix.house.buycar.extension.loadUrl

class BuyCarHomeHotAdapter(data: List<BuyCarHomeHotMultiItem<BuyCarHomeHotBean.Bean>>?)
    : BaseMultiItemQuickAdapter<BuyCarHomeHotMultiItem<BuyCarHomeHotBean.Bean>, BaseViewHolder>(data) {

    /**
     * Every ItemType constant is registered here; a constant added without a layout would have no
     * entry for its view type.
     */
    init {
        addItemType(PRICE.ordinal, R.layout.buycar_home_hot_item)
        addItemType(MAKES.ordinal, R.layout.buycar_home_hot_item_with_img)
        addItemType(SERIES.ordinal, R.layout.buycar_home_hot_item)
        addItemType(ENGINE_SIZE.ordinal, R.layout.buycar_home_hot_item)
    }

    override fun convert(helper: BaseViewHolder, item: BuyCarHomeHotMultiItem<BuyCarHomeHotBean.Bean>?) {
        // A null item leaves the row unbound rather than failing.
        if (item == null)
            return

        helper.setText(R.id.content_tv, item.data.label)
        // Only MAKES rows load an icon; the other types set text alone.
        if (item.type == MAKES) {
            helper.getView<ImageView>(R.id.logo_iv)
                .loadUrl(item.data.icon)
        }
    }
}
