/*
 * Binds each FreshGoodsBean of a specials list into an item_fresh_specials row: title, tips,
 * subtitle, a price built from the special and original prices, sale tags, a cover image and one
 * action button. BaseQuickAdapter calls convert for each visible position. The button's label and
 * style come from getSpecialType and getSpecialSurplus, so one row layout serves upcoming, running
 * and finished specials. Only item_btn is a child click target, and the host must read the same
 * type to know what a tap means.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.FreshGoodsSaleTagView
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshSpecialsAdapter(list: List<FreshGoodsBean>) : BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(
    R.layout.item_fresh_specials, list
) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setText(R.id.item_tv_tips, bean.getSpecialTips())
        // specialBean may be null and every read of it below is null-safe, so a goods item without
        // a special still binds, with an empty subtitle and the goods cover.
        val specialBean = bean.specialBean

        helper.setText(R.id.item_tv, specialBean?.subTitle)
        helper.setText(
            R.id.item_tv_price,
            FreshPriceUtils.createPrice(bean.specialPrice, bean.originalPrice, bean.unit)
        )
        // Both views are typed as nullable and null-checked, so binding goes on even if a lookup
        // yields nothing.
        val viewOrNull = helper.getView<FreshGoodsSaleTagView?>(R.id.item_saleTags)
        viewOrNull?.setData(bean.getSaleTags(-1))
        val viewOrNull1 = helper.getView<ImageView?>(R.id.item_pic)
        if (viewOrNull1 != null) {
            // Prefer the special's own cover, fall back to the goods cover
            if (TextUtils.isEmpty(specialBean?.cover)) {
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                    viewOrNull1
                )
            } else {
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(specialBean?.cover, 320),
                    viewOrNull1
                )
            }
        }

        // remaining is only consulted in the ING branch. Zero or a negative count gives the
        // sold-out label on the gray drawable: 3 left gives the grab label on green, and 0 gives
        // sold out.
        val remaining = bean.getSpecialSurplus()
        val specialType = bean.getSpecialType()
        // In PREPARE the label follows getSpecialNotification, so the row must be rebound after
        // the user sets or clears a reminder for the text to flip. The green colors stay the same
        // in both cases.
        if (specialType == FreshSpecialType.PREPARE) {
            helper.setText(
                R.id.item_btn,
                if (bean.getSpecialNotification()) "取消提醒" else "提醒我"
            )
            helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
            helper.setBackgroundRes(
                R.id.item_btn,
                com.nzme.uikit.R.drawable.oval_fresh_shade_tr_green_4
            )
        }else if(specialType == FreshSpecialType.ING){
            helper.setText(
                R.id.item_btn,
                if (remaining <= 0L) "售罄" else "马上抢"
            )
            helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
            helper.setBackgroundRes(
                R.id.item_btn,
                if(remaining <= 0L) com.nzme.uikit.R.drawable.oval_gray_4_b3 else com.nzme.uikit.R.drawable.oval_fresh_shade_green_4
            )
        }else if(specialType == FreshSpecialType.OVER){
            // OVER always offers the regular-price purchase on the green background, whatever the
            // remaining count.
            helper.setText(
                R.id.item_btn,
                "正价购买"
            )
            helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
            helper.setBackgroundRes(
                R.id.item_btn,
                com.nzme.uikit.R.drawable.oval_fresh_shade_green_4
            )
        }



        // item_btn is registered for child clicks on every bind; what a tap means depends on the
        // type chosen above.
        helper.addOnClickListener(R.id.item_btn)
    }
}
