/*
 * Binds special-event grid entries into one of two layouts chosen by item type, filling the title,
 * subtitle, image, a status-driven button and the tags. One convert serves both layouts.
 */
package com.alrolix.activity.event.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.bean.SpecialEventBean.SpecialEventGrid
import com.alrolix.baseutils.enum_.SpecialEventItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.SpecialEventTagView

class SpecialEventAdapter(list: MutableList<SpecialEventGrid>)
    : BaseMultiItemQuickAdapter<SpecialEventGrid, AlrolixViewHolder>(list) {

    init {
        // Types are keyed by SpecialEventItem ordinals, so an item's type must equal the GRID or
        // VERTICAL ordinal to get a layout; reordering that enum changes the keys registered here.
        addItemType(SpecialEventItem.GRID.ordinal, R.layout.item_special_event_grid)
        addItemType(SpecialEventItem.VERTICAL.ordinal, R.layout.item_special_event_vertical)
    }


    override fun convert(helper: AlrolixViewHolder, bean: SpecialEventGrid) {
        helper.run {
            setText(R.id.item_tv_title, bean.getLabel())

            setText(R.id.item_tv_sub_title, bean.getContent())

            // If getView returns null for the layout in use, the image load is skipped.
            getView<ImageView>(R.id.item_iv)?.let { iv ->
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getImage(), 320), iv)
            }

            // Only status "1" uses the enabled text and background; any other value, null
            // included, uses the disabled pair.
            if (TextUtils.equals(bean.status, "1")) {
                setText(R.id.item_tv_btn, bean.buttonEnabled)
                setBackgroundRes(R.id.item_tv_btn,
                        com.nzme.uikit.R.drawable.bg_sepcial_button_enabled)
            } else {
                setText(R.id.item_tv_btn, bean.buttonDisabled)
                setBackgroundRes(R.id.item_tv_btn,
                        com.nzme.uikit.R.drawable.bg_sepcial_button_disabled)
            }

            getView<SpecialEventTagView>(R.id.item_tagView)?.setData(bean.getTags())

        }
    }

}
