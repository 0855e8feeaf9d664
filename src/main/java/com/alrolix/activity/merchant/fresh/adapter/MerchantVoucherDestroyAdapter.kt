/*
 * Shows one redemption record per row: the redeeming user's name, when the voucher was used, its
 * short code with a "券码：" prefix, and an avatar. A bundled default image is used when no avatar
 * URL is set.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MerchantVoucherDestroyAdapter(list: List<MerchantVoucherBean.List>) : BaseQuickAdapter<MerchantVoucherBean.List, AlrolixViewHolder>(R.layout.item_merchant_voucher_destroy, list) {
    override fun convert(helper: AlrolixViewHolder, bean: MerchantVoucherBean.List) {
        helper.setText(com.nzme.uikit.R.id.item_tv_userName, bean.nickname)
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.usedAt))
        helper.setText(R.id.item_tv_code, String.format("券码：%s", bean.simpleCode))
        helper.getView<ImageView>(R.id.item_iv_cover)?.also {
            // TextUtils.isEmpty treats null and "" alike, so both show the default avatar directly
            // instead of going through Glide.
            if (TextUtils.isEmpty(bean.avatar)) {
                it.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), it)
            }
        }
    }


}
