/*
 * Fills each item_fresh_recipe row from a FeedVideoBean. It shows the title, the recipe's material
 * names joined with "，", the duration in minutes, and the cover image, which goes through
 * ImageUrlUtils.ImageUrlFormat and is loaded by Glide.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

import java.util.ArrayList

class FreshRecipeAdapter(list: List<FeedVideoBean>) : BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(R.layout.item_fresh_recipe, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        helper.setText(R.id.item_tv_title, bean.getTitle())
        val list = ArrayList<String?>()
        bean.recipe?.materials?.run {
            for (value in this) {
                list.add(value.name)
            }
        }
        helper.setText(R.id.item_tv_content, "食材: ${TextUtils.join("，", list)}")
        // A null recipe or duration shows as "0min". A missing materials list leaves nothing after
        // the content prefix.
        helper.setText(R.id.item_tv_time, "时间: ${bean.recipe?.duration ?: "0"}min")
        (helper.getView<View>(R.id.item_pic) as ImageView?)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320), it)
        }
    }
}
