/*
 * Lays out categories two per row. Each item is a Pair whose second category is null when the row
 * holds only one, and convert binds both halves through convertImages. Two reserved ids get
 * bundled icons instead of a remote image. The picture and label of each half are separate child
 * click targets, so the host can tell which category was tapped.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshTwoCategoryAdapter(list: List<Pair<FreshCategoryBean, FreshCategoryBean?>>) :
    BaseQuickAdapter<Pair<FreshCategoryBean, FreshCategoryBean?>, AlrolixViewHolder>(
        R.layout.item_fresh_two_category, list
    ) {

    private fun convertImages(resId: Int, helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        val viewOrNull = helper.getView<ImageView?>(resId)
        viewOrNull?.let {
            // Id "-1" is the "more" entry, "-2" the "all" entry
            if (TextUtils.equals(bean.id, "-1")) {
                // The "more" icon depends on the holder's view type: the GRID ordinal gets the
                // fresh icon, and any other type gets the generic one.
                val id: Int = if (helper.getItemViewType() == FreshCategoryItem.GRID.ordinal) {
                    R.mipmap.icon_fresh_category_more
                } else {
                    com.nzme.uikit.R.mipmap.icon_know_ledge_category_more
                }
                it.setImageResource(id)
            } else if (TextUtils.equals(bean.id, "-2")) {
                it.setImageResource(com.nzme.uikit.R.mipmap.icon_fresh_category_all)
            } else {
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(bean.icon, 320), it
                )
            }
        }
    }


    override fun convert(
        helper: AlrolixViewHolder,
        item: Pair<FreshCategoryBean, FreshCategoryBean?>
    ) {
        convertImages(R.id.item_pic_1, helper, item.first)
        helper.setText(R.id.item_tv_label_1, item.first.name)
        if (item.second != null) {
            convertImages(R.id.item_pic_2, helper, item.second!!)
            helper.setText(R.id.item_tv_label_2, item.second?.name)
        }
        // Visibility is set on every bind because a recycled row that once showed two categories
        // still holds the old second image and label, and only hiding keeps them off screen.
        helper.setVisible(R.id.item_pic_2, item.second != null)
        helper.setVisible(R.id.item_tv_label_2, item.second != null)

        helper.addOnClickListener(R.id.item_pic_1)
        helper.addOnClickListener(R.id.item_tv_label_1)
        helper.addOnClickListener(R.id.item_pic_2)
        helper.addOnClickListener(R.id.item_tv_label_2)
    }
}
