/*
 * Binds search results that can be linked to an event into a multi-type list, choosing each row's
 * layout from the item's LiveRelatedType ordinal. The init block maps the types to layouts, then
 * convert fills title, cover and content through the three convert_ helpers. Those helpers look up
 * item_tv_title, item_img_cover and item_tv_content in whichever layout was inflated. Clicks on
 * the delete button are reported through the adapter's child-click mechanism rather than handled
 * here.
 */
package com.alrolix.activity.event.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class EventLinkSelectAdapter(list: List<EventLinkSearchBean.List>) :
    BaseMultiItemQuickAdapter<EventLinkSearchBean.List, AlrolixViewHolder>(list) {

    /**
     * Item types are keyed by enum ordinal, so reordering LiveRelatedType changes which layout a
     * bean's type selects; CAR and CAR_NEW share one layout and NEWS reuses the house layout.
     */
    init {
        addItemType(LiveRelatedType.UNKNOWN.ordinal, R.layout.item_search_list_unknow)
        addItemType(LiveRelatedType.HOUSE.ordinal, R.layout.item_event_link_select_house)
        addItemType(LiveRelatedType.FRESH_GOODS.ordinal, R.layout.item_event_link_select_fresh_goods)
        addItemType(LiveRelatedType.FRESH_DEALER.ordinal, R.layout.item_event_link_select_fresh_dealer)
        addItemType(LiveRelatedType.CAR.ordinal, R.layout.item_event_link_select_car)
        addItemType(LiveRelatedType.CAR_NEW.ordinal, R.layout.item_event_link_select_car)
        addItemType(LiveRelatedType.CAR_DEALER.ordinal, R.layout.item_event_link_select_car_dealer)
        addItemType(LiveRelatedType.NEWS.ordinal, R.layout.item_event_link_select_house)
    }

    fun convert_cover(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // The cover view is optional: a layout without item_img_cover skips image loading, and
        // otherwise the cover url is formatted with 320 before loading.
        helper.getView<ImageView>(R.id.item_img_cover)?.let { pic ->
            val url = ImageUrlUtils.ImageUrlFormat(bean.cover, 320)
            GlideLoadUtils.getInstance().load(mContext, url, pic)
        }
    }

    fun convert_label(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        helper.setText(R.id.item_tv_title, bean.pureLabel)
    }

    fun convert_content(helper: AlrolixViewHolder, content: CharSequence?) {
        helper.setText(R.id.item_tv_content, content)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventLinkSearchBean.List) {
        // Every branch below binds the same three fields; UNKNOWN has no branch, so its row gets
        // no title, cover or content bound.
        when (helper.itemViewType) {
            LiveRelatedType.HOUSE.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.FRESH_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.FRESH_GOODS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.CAR.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.CAR_NEW.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.CAR_DEALER.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
            LiveRelatedType.NEWS.ordinal -> {
                convert_label(helper, bean)
                convert_cover(helper, bean)
                convert_content(helper, bean.content)
            }
        }
        // Only typed rows register the delete button for child clicks, so an UNKNOWN row's delete
        // button reports nothing.
        if (helper.itemViewType != LiveRelatedType.UNKNOWN.ordinal)
            helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
    }

}
