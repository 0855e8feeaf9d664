/*
 * Renders a mixed search result list of section titles, goods, stores and keyword suggestions.
 * Each layout is registered under an enum ordinal. convert routes each bean to the binder for its
 * view type, using that bean's matching nested field. Goods rows expose an add button as a child
 * click for the host to handle.
 */
package com.alrolix.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.FreshGoodsSaleTagView
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshSearchBean
import com.alrolix.activity.fresh.bean.FreshSearchKeywordBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshSearchtem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshSearchAdapter(list: MutableList<FreshSearchBean>) : BaseMultiItemQuickAdapter<FreshSearchBean, AlrolixViewHolder>(list) {
    /**
     * Each bean's item type must equal one of these ordinals, or it has no layout registered to
     * inflate.
     */
    init {
        addItemType(FreshSearchtem.TITLE.ordinal, R.layout.item_global_search_title)
        addItemType(FreshSearchtem.GOODS.ordinal, R.layout.item_fresh_address_search_goods)
        addItemType(FreshSearchtem.DEALER.ordinal, R.layout.item_fresh_address_search_dealer)
        addItemType(FreshSearchtem.KEYWORD.ordinal, R.layout.item_fresh_address_search_keyword)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshSearchBean) {
        // If the nested object for the row's type is null, nothing is bound, and a recycled row
        // keeps its previous content.
        when (helper.itemViewType) {
            FreshSearchtem.KEYWORD.ordinal -> {
                bean.keyword?.run { convert_keyword(helper, this) }
            }
            FreshSearchtem.TITLE.ordinal -> {
                helper.setText(R.id.global_search_title_item_tv, bean.title)
            }
            FreshSearchtem.DEALER.ordinal -> {
                bean.store?.run { convert_dealer(helper, this) }
            }
            FreshSearchtem.GOODS.ordinal -> {
                bean.goods?.run { convert_goods(helper, this) }
            }
        }
    }


    fun convert_dealer(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        helper.setText(R.id.item_tv_dealer_name, bean.name)
        helper.setText(R.id.item_tv_tips, bean.getTips(true))
        helper.setText(R.id.item_tv_dealer_brief, bean.brief)
        helper.getView<ImageView>(R.id.item_pic_dealer_logo)?.let {
            // The logo URL passes through ImageUrlFormat before Glide loads it; if the image view
            // is missing, loading is skipped.
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.logo, 320),
                it
            )
        }
    }
    fun convert_goods(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setText(R.id.item_tv_sizeText, bean.subTitle)
        helper.getView<ImageView>(R.id.item_pic_goods_cover)?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                it
            )
        }
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.run {
            // The current view type is passed to the bean to choose which sale tags are shown.
            setData(bean.getSaleTags(helper.itemViewType))
        }
        // The price text is built by FreshPriceUtils.createPrice from current price, original
        // price and unit together.
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
        helper.addOnClickListener(R.id.item_btn_add)
    }

    fun convert_keyword(helper: AlrolixViewHolder, bean: FreshSearchKeywordBean) {
        helper.setText(R.id.item_tv_count, String.format("%s个结果", bean.count))
        // A count of "-1" hides the result count, although its text is still set just above.
        helper.setVisible(R.id.item_tv_count, !TextUtils.equals(bean.count, "-1"))

        // Highlights arrive wrapped in em tags. Each tag is swapped for a red font tag so
        // Html.fromHtml colors the match, and a null highlight becomes an empty string.
        helper.setText(R.id.item_tv, Html.fromHtml((bean.highlight ?: "")
                .replace("<em>".toRegex(), "<font color='#ff3838'>")
                .replace("</em>".toRegex(), "</font>")))

    }


}
