/*
 * Binds saved-item rows: a selection marker shown only in edit mode, a state view that depends on
 * status, the dealer's avatar and name, and the item's cover, title, price and listing label. Edit
 * mode is a flag that is read only during binding.
 */
package com.alrolix.idles.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.CollectBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleCollectAdapter : BaseQuickAdapter<CollectBean, BaseViewHolder> {

    constructor(data: List<CollectBean>) : super(R.layout.item_idle_collect, data)

    private var isEdit = false

    override fun convert(helper: BaseViewHolder, item: CollectBean?) {
        if (item != null) {
            val pickView = helper.getView<View>(R.id.item_coll_pick)
            pickView.visibility = if (isEdit) View.VISIBLE else View.GONE
            // The marker's selected state mirrors item.select, so selection lives in the bean and
            // not in the view.
            pickView.isSelected = item.select

            // Only status "5" passes true to setGone; every other status passes false.
            if (item.status == "5") {
                helper.setGone(R.id.item_coll_goods_state, true)
            } else {
                helper.setGone(R.id.item_coll_goods_state, false)
            }

            // The avatar and name are cleared first, so without a dealer they stay blank.
            helper.setText(R.id.item_coll_user_name, "")
            helper.setImageDrawable(R.id.item_coll_user_head, null)
            // Without the clearing above, a recycled row with no dealer would keep the previous
            // row's avatar and name.
            item.dealer?.let {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.logo, 200),
                        helper.getView<View>(R.id.item_coll_user_head) as ImageView)
                helper.setText(R.id.item_coll_user_name, it.label)
            }

            helper.setText(R.id.item_coll_time, item.listing_label)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.cover, 200),
                    helper.getView<View>(R.id.item_coll_goods_icon) as ImageView)
            helper.setText(R.id.item_coll_goods_name, UText.isNull(item.title))
            helper.setText(R.id.item_coll_goods_price, UText.isNull(item.price))
        }
    }

    fun setEditState(state: Boolean) {
        // Only rows bound after this call see the new state, so the caller must notify the adapter
        // to redraw the visible rows.
        this.isEdit = state
    }
}
