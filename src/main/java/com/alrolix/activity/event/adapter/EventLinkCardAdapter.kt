/*
 * Binds linked-item cards for a list of search beans, with one layout per related type. The base
 * adapter inflates the layout registered in init for each bean's item type. convert then branches
 * on that same ordinal to fill the title, cover, optional brief and content views. The helpers
 * write to fixed view ids, so every layout they touch must define those ids. Every type except
 * UNKNOWN also gets a delete-button click hook.
 */
package com.alrolix.activity.event.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class EventLinkCardAdapter(list: MutableList<EventLinkSearchBean.List>) :
    BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>(list) {

    /**
     * Layouts are keyed by enum ordinal, so each bean's item type has to use these same ordinals.
     * FRESH_GOODS, CAR and CAR_NEW share the listings layout, while FRESH_DEALER, CAR_DEALER and
     * NEWS share the dealer layout.
     */
    init {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_card_house)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_card_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_card_listings)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_card_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_card_dealer)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // itemViewType holds the ordinal registered in init. UNKNOWN has no branch here, so its
        // placeholder layout is shown as inflated.
        when (helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // The house content line is a spannable built from the bedroom, bathroom and
                // carspace counts, which convert_content accepts because it takes a CharSequence.
                convert_content(helper, HouseSpannable.getHouseListTitle(bean.bedrooms, bean.bathrooms,
                    bean.carspaces))
            }
            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.brief)
            }
            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // Only the goods and car cards fill the brief view, from different fields: brief
                // for goods and title for cars.
                convert_brief(helper, bean.brief)
                // The price text is built from price and prevPrice, with no third argument.
                convert_content(helper, FreshPriceUtils.createPrice(bean.price, bean.prevPrice, null))
            }
            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_brief(helper, bean.title)
                convert_content(helper, bean.storeName)
            }
            LiveRelatedType.CAR_NEW.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_brief(helper, bean.title)
                convert_content(helper, bean.storeName)
            }
            LiveRelatedType.CAR_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // CAR_DEALER puts the address in the content line, where FRESH_DEALER uses the
                // brief.
                convert_content(helper, bean.address)
            }
            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
        }
        // This runs on every bind for each known type. Taps on the delete button then go to the
        // adapter's item-child click listener rather than the row's item click.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal) {
            helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
        }
    }

    /**
     * Shows pureLabel as plain text, unlike the search adapter, which renders highlighted label
     * markup.
     */
    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.setText(R.id.item_tv_title, bean.pureLabel)
    }

    fun convert_brief(helper: AlrolixViewHolder, brief: String?) {
        helper.setText(R.id.item_tv_brief, brief)
    }

    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        helper.setText(R.id.item_tv_content, content)
    }

    /**
     * If the inflated layout has no cover view, getView gives null and nothing loads. Otherwise
     * the cover is passed through ImageUrlFormat with 320 and loaded into the view with the
     * adapter's context.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.getView<ImageView>(R.id.item_iv_cover_img)?.let {
            GlideLoadUtils.getInstance().load(
                mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                it
            )
        }
    }

}
