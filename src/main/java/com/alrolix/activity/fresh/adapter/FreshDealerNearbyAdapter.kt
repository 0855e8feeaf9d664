/*
 * Fills item_fresh_dealer_nearby rows from FreshDealerBean items: convert sets the text fields,
 * toggles the coupon tag, and loads a background image and a logo through GlideLoadUtils.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshDealerNearbyAdapter(list: MutableList<FreshDealerBean>) : BaseQuickAdapter<FreshDealerBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_nearby, list) {

	override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
		helper.setText(R.id.item_tv_dealer_name, bean.name)
		// The tag follows hasCoupon on every bind, so a recycled row never keeps the previous
		// dealer's tag.
		helper.setVisible(R.id.item_tips_coupons, bean.hasCoupon)
		helper.setText(R.id.item_tv_tips, bean.getTips(true))
		helper.setText(R.id.item_tv_dealer_brief, bean.brief)
		// Both images go through ImageUrlUtils.ImageUrlFormat with 320 before loading, and the
		// safe call skips a view that is missing from the layout.
		val itemPicDealerBg = helper.getView<ImageView>(R.id.item_pic_dealer_bg)
		itemPicDealerBg?.let {
			GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(bean.bgImage, 320),
					it
			)
		}
		val itemPicDealerLogo = helper.getView<ImageView>(R.id.item_pic_dealer_logo)
		itemPicDealerLogo?.let {
			GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(bean.logo, 320),
					it
			)
		}
	}
}
