/*
 * Shows one submitted review per row: the reviewed listing, a read-only score, up to four photos,
 * the post date, the review text and a shop reply. Blocks with no data are removed from the layout
 * rather than left empty. Photo taps open a full-screen viewer through ImageListener, while the
 * delete button and listing block are passed to the host as child clicks.
 */
package com.alrolix.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluateBean
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.RemarkBar

/**
 * 订单评价详情
 */
class FreshOrderEvaluateDetailsAdapter(list: MutableList<FreshEvaluateBean>)

    : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_order_evaluate_details, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {
        // The goods block is shown only when the review carries a listing; otherwise it takes no
        // space.
        helper.setGone(R.id.item_layout_goods, bean.listing != null)
        bean.listing?.apply {
            helper.setText(R.id.item_tv_title, title)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 320),
                    helper.getView<ImageView>(R.id.item_pic_cover))
        }

        helper.getView<RemarkBar>(R.id.item_remarkBar)?.apply {
            setShowRemarkText(false)
            setEditModel(false)
            data = bean.score
        }

        // The photo row is removed when images is null or empty.
        helper.setGone(R.id.item_layout_pic, bean.images?.isNotEmpty() == true)


        bean.images?.apply {
            // Each of the four fixed slots shows only when the list has that many entries; with 2
            // images, slots 1 and 2 load and slots 3 and 4 turn invisible. Images past the fourth
            // are not shown in the row.
            helper.setVisible(R.id.item_pic_1, size > 0)
            helper.setVisible(R.id.item_pic_2, size > 1)
            helper.setVisible(R.id.item_pic_3, size > 2)
            helper.setVisible(R.id.item_pic_4, size > 3)

            if (size > 0) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(0), 320),
                        helper.getView<ImageView>(R.id.item_pic_1))
            }

            if (size > 1) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(1), 320),
                        helper.getView<ImageView>(R.id.item_pic_2))
            }

            if (size > 2) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(2), 320),
                        helper.getView<ImageView>(R.id.item_pic_3))
            }

            if (size > 3) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(3), 320),
                        helper.getView<ImageView>(R.id.item_pic_4))
            }
        }


        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.postAt, "yyyy.MM.dd"))
        helper.setText(R.id.item_tv_content, bean.content)
        helper.setGone(R.id.item_tv_content, !TextUtils.isEmpty(bean.content))
        // Wrapping the reply in HTML keeps the prefix in the default colour while the reply text
        // takes the font colour; the next line hides the whole line when the reply is null or
        // empty.
        helper.setText(R.id.item_tv_reply, Html.fromHtml("店家回复：<font color='#18202C'>${bean.reply}</font>"))
        helper.setGone(R.id.item_tv_reply, !TextUtils.isEmpty(bean.reply))
        helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
        helper.addOnClickListener(R.id.item_layout_goods)
        // Each listener stores the row position at bind time together with its fixed slot index 0
        // to 3.
        helper.setOnClickListener(R.id.item_pic_1, ImageListener(helper.bindingAdapterPosition, 0))
        helper.setOnClickListener(R.id.item_pic_2, ImageListener(helper.bindingAdapterPosition, 1))
        helper.setOnClickListener(R.id.item_pic_3, ImageListener(helper.bindingAdapterPosition, 2))
        helper.setOnClickListener(R.id.item_pic_4, ImageListener(helper.bindingAdapterPosition, 3))
    }

    /**
     * Looks the row up in data when tapped and opens the viewer at the tapped slot's index.
     */
    private inner class ImageListener(private val dataPosition: Int, private val imagePosition: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The viewer is given an ArrayList, so if images is null or a different list type the
            // tap does nothing.
            val imageArray = data[dataPosition]?.images as? ArrayList<String>
            if (imageArray != null) {
                LookBigImage.start(mContext, imageArray, imagePosition)
            }
        }
    }
}
