/*
 * Binds each FreshDealerBean to an item_fresh_dealer_link row by copying its name, tips, brief,
 * score and logo into the row's views. BaseQuickAdapter calls convert for each visible row, and
 * the adapter keeps no state beyond the list passed to its constructor.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.RemarkBar

class FreshDealerLinkAdapter(list: MutableList<FreshDealerBean>) : BaseQuickAdapter<FreshDealerBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_link, list) {

	override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
		helper.setText(R.id.item_tv_dealer_name, bean.name)
		helper.setText(R.id.item_tv_tips, bean.getTips(true))
		helper.setText(R.id.item_tv_dealer_brief, bean.brief)
		val itemRemarkBar = helper.getView<RemarkBar>(R.id.item_remarkBar)
		// The safe call skips the rating when the layout has no RemarkBar with this id.
		itemRemarkBar?.setData(bean.score)
		val itemPicDealerLogo = helper.getView<ImageView>(R.id.item_pic_dealer_logo)
		itemPicDealerLogo?.let {
			GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(bean.logo, 320),
					it
			)
		}
	}
}
