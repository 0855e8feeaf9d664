/*
 * Binds recipe steps into a layout the caller chooses, sizing the step image, wiring a tag overlay
 * and labelling each step. The image height follows the step's width:height ratio, with fixed
 * fallbacks for video steps or missing sizes. Tapping a tag opens a dealer detail page built from
 * JSON in the tag's extension. The add-tag gesture toggles the step's isShowTag and rebinds the
 * row, and convert turns that flag into the overlay's alpha.
 */
package com.alrolix.activity.recipe.adapter

import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.tagview.TagImageView
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

open class RecipeStepAdapter(layoutResId: Int, list: MutableList<RecipeBean.Step>) : BaseQuickAdapter<RecipeBean.Step, AlrolixViewHolder>(layoutResId, list) {

    override fun convert(helper: AlrolixViewHolder, bean: RecipeBean.Step) {

        helper.getView<ImageView>(R.id.item_image)?.let {
            (it.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                if (!TextUtils.isEmpty(bean.video)) {
                    // Video steps use 4:3, so a view 400 wide becomes 300 tall.
                    params.dimensionRatio = "H,4:3"
                } else if (!TextUtils.isEmpty(bean.imgH) && !TextUtils.isEmpty(bean.imgW)) {
                    // Uses the image's own width:height, so imgW 600 and imgH 800 make a view 300
                    // wide become 400 tall.
                    params.dimensionRatio = "H,${bean.imgW}:${bean.imgH}"
                } else {
                    params.dimensionRatio = "H,3:4"
                }
                // Reassigning layoutParams makes the new ratio take effect.
                it.layoutParams = params
            }
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.image, 320), it)
        }

        helper.getView<TagImageView>(R.id.item_tagImageView)?.let { tagImageView ->
            tagImageView.setClickTagListener {
                if (!TextUtils.isEmpty(it.extension)) {
                    // Parses the extension as a Listing; a null result opens nothing.
                    val info = AlroLixNewHttpUtils.getBean(it.extension, RecipeStepTagBean.Listing::class.java)
                    info?.let {
                        FreshDealerDetails.start(mContext, it.dealerId ?: "", it.listingId)
                    }
                }
            }
            tagImageView.setAddTagListener { view, x, y ->
                val position = helper.adapterPosition - headerLayoutCount
                val step = data[position]
                step?.isShowTag = !(step?.isShowTag ?: false)
                notifyItemChanged(helper.adapterPosition)
            }
            tagImageView.setTagList(bean.getTagList(false))
        }

        helper.setVisible(R.id.item_tips_video, !TextUtils.isEmpty(bean.video))
        helper.setText(R.id.item_tv_material, bean.body)
        // The step number is one-based after headers; with one header, adapterPosition 3 gives
        // 步骤3.
        helper.setText(R.id.item_tv_index, "步骤${helper.adapterPosition + 1 - headerLayoutCount}")
        helper.setAlpha(R.id.item_tagImageView, if (bean.isShowTag) 1f else 0f)

        helper.addOnClickListener(R.id.item_tips_video)
    }
}
