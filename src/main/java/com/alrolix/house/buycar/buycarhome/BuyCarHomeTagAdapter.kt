/*
 * Renders tag-search results as a sectioned list: header sections go through convertHead and show
 * their title, while item sections go through convert and show a series label with a logo. The
 * header layout passed to the constructor must contain tag_header_tv, and the item layout must
 * contain series_tv and logo_iv.
 */
package com.alrolix.house.buycar.buycarhome

import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl

class BuyCarHomeTagAdapter(layoutResId: Int, headerResId: Int, data: List<BuyCarHomeTagSection<BuyCarHomeTagBean.Data>>)
    : BaseSectionQuickAdapter<BuyCarHomeTagSection<BuyCarHomeTagBean.Data>, BaseViewHolder>(layoutResId, headerResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: BuyCarHomeTagSection<BuyCarHomeTagBean.Data>) {

        helper.setText(R.id.tag_header_tv, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: BuyCarHomeTagSection<BuyCarHomeTagBean.Data>) {
        // item.t carries the row's data; header sections are routed to convertHead instead.
        helper.setText(R.id.series_tv, item.t.label)
        // When the icon is null, loadUrl is skipped and the recycled row's image is cleared.
        helper.getView<ImageView>(R.id.logo_iv)
            .let {
                val icon = item.t.icon
                if (icon != null) {
                    it.loadUrl(icon)
                } else {
                    it.setImageDrawable(null)
                }
            }
    }

}
