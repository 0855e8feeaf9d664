/*
 * Binds category beans to one of three row layouts chosen by item type: grid, vertical and
 * horizontal. Grid and horizontal rows show an image picked by convertImages, while vertical rows
 * put the icon inside the text view and colour the row by selection. Selection is read from each
 * bean's isSelect, so the caller updates beans and refreshes to move the highlight.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class FreshCategoryAdapter(list: List<FreshCategoryBean>)
    : BaseMultiItemQuickAdapter<FreshCategoryBean, AlrolixViewHolder>(list) {

    /**
     * Item types are FreshCategoryItem ordinals, so each bean's item type must equal one of these
     * three, and reordering the enum changes which layout a bean gets.
     */
    init {
        addItemType(FreshCategoryItem.GRID.ordinal, R.layout.item_fresh_category_grid)
        addItemType(FreshCategoryItem.VERTICAL.ordinal, R.layout.item_fresh_category_vertical)
        addItemType(FreshCategoryItem.HORIZONTAL.ordinal, R.layout.item_fresh_category_horizontal)
    }

    private fun convertImages(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.getView<ImageView>(R.id.item_pic)?.apply {
            // Ids "-1" and "-2" mark placeholder entries that use bundled drawables instead of a
            // remote icon; for "-1" the grid layout gets its own more icon and other layouts share
            // a different one.
            if (TextUtils.equals(bean.id, "-1")) {
                Glide.with(mContext).load(when (helper.itemViewType) {
                    FreshCategoryItem.GRID.ordinal -> R.mipmap.icon_fresh_category_more
                    else -> com.nzme.uikit.R.mipmap.icon_know_ledge_category_more
                }).into(this)
            } else if (TextUtils.equals(bean.id, "-2")) {
                Glide.with(mContext).load(com.nzme.uikit.R.mipmap.icon_fresh_category_all).into(this)
            } else {
                // Any other id loads bean.icon through ImageUrlUtils.ImageUrlFormat with 320
                // passed as the second argument.
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), this)
            }
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.setText(R.id.item_tv, bean.name)
        when (helper.itemViewType) {
            FreshCategoryItem.GRID.ordinal -> {
                convertImages(helper, bean)
            }
            FreshCategoryItem.VERTICAL.ordinal -> {
                if (!TextUtils.isEmpty(bean.icon)) {
                    helper.getView<TextView>(R.id.item_tv)?.apply {
                        // TextUtils.isEmpty is also true for null, so reaching this branch means
                        // icon is non-null and the !! holds.
                        loadUrl(bean.icon!!, 60, true)
                    }
                } else {
                    // Clearing the drawables keeps a recycled text view from still showing the
                    // previous item's icon.
                    helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, 0, 0, 0, 0)
                }
                helper.setBackgroundRes(R.id.item_tv, if (bean.isSelect) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorTransparent)
                helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(when (bean.isSelect) {
                    true -> com.nzme.uikit.R.color.colorGreenFresh
                    false -> com.nzme.uikit.R.color.colorGrayMore_1a
                }))
            }
            FreshCategoryItem.HORIZONTAL.ordinal -> {
                convertImages(helper, bean)
                // The check indicator's visibility follows isSelect, and the text colour below
                // uses the same green or gray rule as vertical rows.
                helper.setGone(R.id.item_tips_check, bean.isSelect)
                helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(when (bean.isSelect) {
                    true -> com.nzme.uikit.R.color.colorGreenFresh
                    false -> com.nzme.uikit.R.color.colorGrayMore_1a
                }))
            }
        }
    }
}
