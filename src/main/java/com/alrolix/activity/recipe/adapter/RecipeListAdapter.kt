/*
 * Binds FeedVideoBean items to four row layouts in one quick adapter. The init block reads each
 * bean's recipeItemType as its view type and registers one layout per RecipeItemType ordinal, so
 * that field must hold one of those ordinals. convert fills the shared title and cover views, then
 * branches on the row's view type to set the time and material text.
 */
package com.alrolix.activity.recipe.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class RecipeListAdapter(list: MutableList<FeedVideoBean>) : BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(list) {

    init {
        multiTypeDelegate = object : MultiTypeDelegate<FeedVideoBean>() {
            override fun getItemType(bean: FeedVideoBean): Int {
                // Returns the raw int, so a value outside the four registered ordinals has no
                // layout here.
                return bean.recipeItemType
            }
        }
        multiTypeDelegate
                .registerItemType(RecipeItemType.LIST.ordinal, R.layout.item_recipe_list)
                .registerItemType(RecipeItemType.GOODS.ordinal, R.layout.item_fresh_recipe)
                .registerItemType(RecipeItemType.RECOMMEND.ordinal, R.layout.item_recipe_recommend)
                .registerItemType(RecipeItemType.CHOICENESS.ordinal, R.layout.item_recipe_choiceness)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        helper.setText(R.id.item_tv_title, bean.getTitle())
        val imageView = helper.getView<ImageView>(R.id.item_image)
        imageView?.let {
            // Loads the cover at width 720; the null check skips layouts that lack item_image.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getCover(), 720), it)
        }

        when (helper.itemViewType) {
            RecipeItemType.GOODS.ordinal -> {
                val list = arrayListOf<String?>()
                bean.recipe?.materials?.let {
                    for (materialBean in it) {
                        list.add(materialBean.name)
                    }
                }
                // Joins the material names with a full-width comma; no recipe or no materials
                // gives an empty join after the label.
                helper.setText(R.id.item_tv_material, "食材: ${TextUtils.join("，", list)}")
                // A null duration shows as 0, e.g. "时间: 0min".
                helper.setText(R.id.item_tv_time, "时间: ${bean.recipe?.duration ?: "0"}min")
            }
            RecipeItemType.RECOMMEND.ordinal -> {
            }
            RecipeItemType.LIST.ordinal -> {
                helper.setText(R.id.item_tv_time, "${bean.recipe?.duration}分钟搞定")
                // Shown only when duration is non-empty, which hides the "null分钟搞定" text that a
                // null duration would produce.
                helper.setGone(R.id.item_tv_time, !TextUtils.isEmpty(bean.recipe?.duration))
            }
            RecipeItemType.CHOICENESS.ordinal -> {
                helper.setText(R.id.item_tv_time, bean.recipe?.duration ?: "0")
            }
        }
    }
}
