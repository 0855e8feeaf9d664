/*
 * Turns search result children into a list with several row types. Each child's item value picks
 * its row type, and any value outside the enum's range falls back to the title type. Title rows
 * use their own layout, and the other four types share one content layout. Every row binds the
 * same way, by showing the child's label.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.bean.ProductSpecSearchBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class ProductSpecSearchAdapter(list: MutableList<ProductSpecSearchBean.Child>) : BaseQuickAdapter<ProductSpecSearchBean.Child, AlrolixViewHolder>(list) {
    enum class Item {
        TITLE, CATEGORY, PRODUCT, COMPANY, CASE
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<ProductSpecSearchBean.Child>() {
            override fun getItemType(t: ProductSpecSearchBean.Child): Int {
                // Invalid values fall back to TITLE. With five enum values, an item of 7 or -1
                // becomes 0 (TITLE), while an item of 2 stays 2 (PRODUCT).
                return if (t.item < 0 || t.item >= Item.values().size) Item.TITLE.ordinal else t.item
            }
        }
        // The layouts are registered on the delegate only after it is assigned. This is why the
        // assignment must come first.
        multiTypeDelegate
                .registerItemType(Item.TITLE.ordinal, R.layout.item_product_spec_search_title)
                .registerItemType(Item.CASE.ordinal, R.layout.item_product_spec_search_content)
                .registerItemType(Item.COMPANY.ordinal, R.layout.item_product_spec_search_content)
                .registerItemType(Item.PRODUCT.ordinal, R.layout.item_product_spec_search_content)
                .registerItemType(Item.CATEGORY.ordinal, R.layout.item_product_spec_search_content)

    }

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecSearchBean.Child) {
        // A single view id is used for every type, so the title and content layouts must both
        // contain item_tv.
        helper.setText(R.id.item_tv, item.label)
    }


}
