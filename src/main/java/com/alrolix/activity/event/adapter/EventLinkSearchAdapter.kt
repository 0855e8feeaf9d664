/*
 * Binds the rows of the link search results, where group title rows sit between result rows of
 * each related type. The base adapter inflates the layout registered in init for each bean's item
 * type, and convert branches on that same ordinal. Result rows get a highlighted title, a cover,
 * and a brief or content line chosen per type. Unlike the card adapters, this one attaches no
 * delete-button click hook to any row.
 */
package com.alrolix.activity.event.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class EventLinkSearchAdapter(list: MutableList<EventLinkSearchBean.List>) :
        BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>(list) {
    init {
        // TITLE rows are only for group headings. Their layout holds global_search_title_item_tv,
        // which convert fills from groupTitle.
        addItemType(LiveRelatedType.TITLE.ordinal, R.layout.item_global_search_title)
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_search_house)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal,
                R.layout.item_event_link_search_fresh_goods)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal,
                R.layout.item_event_link_search_fresh_dealer)
        // CAR and CAR_NEW share the car layout. NEWS reuses the car dealer layout, so it fills the
        // same brief view.
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_search_car)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_search_car)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal,
                R.layout.item_event_link_search_car_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal,
                R.layout.item_event_link_search_car_dealer)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // UNKNOWN has no branch and its placeholder is left as inflated. HOUSE rows bind only the
        // title and cover.
        when (helper.itemViewType) {
            LiveRelatedType.TITLE.ordinal -> {
                helper.setText(R.id.global_search_title_item_tv, bean.groupTitle)
            }
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
            }
            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_brief(helper, bean.brief)
            }
            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                // Goods, CAR and CAR_NEW rows show the store name in the content view.
                convert_content(helper, bean.storeName)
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
                // CAR_DEALER shows the address in the brief view, and NEWS shows ownerName there.
                convert_brief(helper, bean.address)
            }
            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_brief(helper, bean.ownerName)
            }
        }
    }

    // Matched keywords arrive wrapped in <mark> tags; render them as coloured text
    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // A null label gives an empty title. For example, a label of "<mark>Kia</mark> Auckland"
        // becomes font-tagged markup in which only "Kia" is coloured after parsing.
        helper.setText(R.id.item_tv_title,
                Html.fromHtml(bean.label
                        ?.replace("<mark>", "<font color='#20A4F8'>")
                        ?.replace("</mark>", "</font>") ?: ""))
    }

    fun convert_brief(helper: AlrolixViewHolder, brief: String?) {
        helper.setText(R.id.item_tv_brief, brief)
    }

    /**
     * Unlike the card adapters, this helper takes a String, so callers pass plain bean text and no
     * spannables.
     */
    fun convert_content(helper: AlrolixViewHolder, content: String?) {
        helper.setText(R.id.item_tv_content, content)
    }

    /**
     * If the layout lacks a cover view, nothing loads. Otherwise the cover is formatted with 320
     * and loaded with the adapter's context.
     */
    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.getView<ImageView>(R.id.item_iv_cover_img)?.let {
            GlideLoadUtils.getInstance().load(
                    mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                    it)
        }
    }

}
