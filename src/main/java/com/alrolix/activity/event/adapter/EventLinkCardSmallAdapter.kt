/*
 * Binds the small variant of the linked-item cards, with one layout per related type. The base
 * adapter picks the layout registered in init from each bean's item type. convert branches on the
 * same ordinal to fill only the title, cover and content views. There is no brief or sale-tag line
 * in this variant. Every type except UNKNOWN gets its delete button wired for child clicks.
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

class EventLinkCardSmallAdapter(list: MutableList<EventLinkSearchBean.List>) :
        BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>(list) {
    /**
     * Keys are enum ordinals that must match each bean's item type. HOUSE, FRESH_GOODS, CAR,
     * CAR_NEW and NEWS share the small listings layout, and FRESH_DEALER and CAR_DEALER share the
     * small dealer layout.
     */
    init {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal,
                R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal,
                R.layout.item_event_link_card_small_dealer)
        addItemType(LiveRelatedType.CAR.ordinal,
                R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.CAR_NEW.ordinal,
                R.layout.item_event_link_card_small_listings)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal,
                R.layout.item_event_link_card_small_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal,
                R.layout.item_event_link_card_small_listings)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // A bean whose type is UNKNOWN falls through with nothing bound, leaving the placeholder
        // layout untouched.
        when (helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // For houses the content line is a spannable from the bedroom, bathroom and
                // carspace counts. convert_content takes a CharSequence so that spans survive.
                convert_content(helper, HouseSpannable.getHouseListTitle(bean.bedrooms,
                        bean.bathrooms, bean.carspaces))
            }
            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // FRESH_DEALER shows its brief as content, while CAR_DEALER shows its address.
                convert_content(helper, bean.brief)
            }
            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // Goods reuse the listings layout, but their content is the price text from
                // FreshPriceUtils instead of a store name.
                convert_content(helper, FreshPriceUtils.createPrice(bean.price, bean.prevPrice, null))
            }
            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.storeName)
            }
            LiveRelatedType.CAR_NEW.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.storeName)
            }
            LiveRelatedType.CAR_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.address)
            }
            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // NEWS puts its content field into the same content view that listings use.
                convert_content(helper, bean.content)
            }
        }
        // For each known type, the delete button's taps are routed to the adapter's item-child
        // click listener on every bind.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal) {
            helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
        }
    }

    /**
     * Shows the bean's pureLabel as plain text in the title view.
     */
    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.setText(R.id.item_tv_title, bean.pureLabel)
    }

    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        helper.setText(R.id.item_tv_content, content)
    }

    /**
     * A layout without the cover view yields null here and no image loads. Otherwise the cover is
     * passed through ImageUrlFormat with 320 and loaded with the adapter's context.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.getView<ImageView>(R.id.item_iv_cover_img)?.let {
            GlideLoadUtils.getInstance().load(
                    mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                    it)
        }
    }
}
