/*
 * Binds each product row of an order evaluation form from one FreshEvaluatePostBean: title, cover,
 * comment text, anonymous toggle, star score and an inner grid of photos. Expand and collapse
 * state lives in the bean's isExpand flag, so the host reacts to the registered child clicks,
 * changes the bean and rebinds the row. Taps inside the photo grid are passed out through the two
 * lambda setters, carrying both the outer row position and the photo index.
 */
package com.alrolix.activity.fresh.adapter

import android.graphics.Color
import android.widget.CheckedTextView
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatePostBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.RemarkBar

class FreshOrderEvaluateAdapter(list: MutableList<FreshEvaluatePostBean>)

    : BaseQuickAdapter<FreshEvaluatePostBean, AlrolixViewHolder>(R.layout.item_fresh_order_evaluate, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluatePostBean) {
        // The divider is made invisible, though it keeps its space, on the last row, so the list
        // does not end with a separator line.
        helper.setVisible(R.id.item_line, !helper.isLastIndex(data.size))
        helper.setText(R.id.item_btn_expand, if (bean.isEditModel) "查看/编辑" else "拍照/评价")
        // Edit mode switches the button's label, text colour and camera icon together, from gray
        // to green.
        helper.setTextColor(R.id.item_btn_expand, if (bean.isEditModel) Color.parseColor("#0fb007")
        else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall_9b))
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_expand, 0,
                if (bean.isEditModel) com.nzme.uikit.R.mipmap.icon_camera_green
                else com.nzme.uikit.R.mipmap.icon_camera_gray, 0, 0)

        // An expanded row shows the comment block and the collapse button and hides the expand
        // button; a collapsed row does the reverse.
        helper.setGone(R.id.item_layout_comment, bean.isExpand)
        helper.setVisible(R.id.item_btn_less, bean.isExpand)
        helper.setVisible(R.id.item_btn_expand, !bean.isExpand)

        helper.setText(R.id.item_tv_title, bean.line?.product?.title)

        helper.setText(R.id.item_tv_comment, bean.comment)
        helper.getView<CheckedTextView>(R.id.item_btn_anonymous)?.isChecked = bean.anonymous

        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.line?.product?.cover, 320),
                helper.getView<ImageView>(R.id.item_pic_cover))

        // A freshly inflated view gets a 4-column grid, its own view pool, 5dp spacing and a new
        // image adapter; a recycled view keeps that adapter and only receives the new bean's
        // images, so decorations are not added twice.
        helper.getView<MyRecyclerView>(R.id.item_recyclerView)?.apply {
            val imageAdapter = adapter as? FreshEvaluatingImageAdapter
            if (imageAdapter == null) {
                setGridLayout(4)
                setRecycledViewPool(RecyclerView.RecycledViewPool())
                addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
                FreshEvaluatingImageAdapter(bean.getImages()).apply {
                    // bindingAdapterPosition is read when the tap happens, not at bind time, so
                    // the reported row stays correct after rows move.
                    setOnItemClickListener { _, _, i ->
                        onImagesItemClickListener?.invoke(helper.bindingAdapterPosition, i)
                    }
                    setOnItemChildClickListener { _, view, i ->
                        onImagesChildItemClickListener?.invoke(view.id, helper.bindingAdapterPosition, i)
                    }
                    adapter = this
                }
            } else {
                imageAdapter.setNewData(bean.getImages())
            }
        }

        // The score bar is editable here, and each click copies the bar's current value back into
        // the bean so the chosen score survives recycling.
        helper.getView<RemarkBar>(R.id.item_remarkBar)?.apply {
            setShowRemarkText(false)
            setEditModel(true)
            setOnRemarkClickListener {
                bean.score = data
            }
            // Applied after the listener is set, this restores the bean's score whenever the row
            // is bound again.
            data = bean.score
        }
        // These four views report taps through the adapter's item-child click listener; the host
        // decides what collapsing, expanding, editing the comment or toggling anonymity does.
        helper.addOnClickListener(R.id.item_btn_less)
        helper.addOnClickListener(R.id.item_btn_expand)
        helper.addOnClickListener(R.id.item_tv_comment)
        helper.addOnClickListener(R.id.item_btn_anonymous)
    }

    /**
     * Optional; while it is null, taps on grid photos do nothing.
     */
    private var onImagesItemClickListener: ((position: Int, photoPosition: Int) -> Unit)? = null
    fun setOnImagesItemClickListener(listener: ((position: Int, photoPosition: Int) -> Unit)?) {
        onImagesItemClickListener = listener
    }

    private var onImagesChildItemClickListener: ((viewID: Int, position: Int, photoPosition: Int) -> Unit)? = null
    fun setOnImagesChildItemClickListener(listener: ((viewID: Int, position: Int, photoPosition: Int) -> Unit)?) {
        onImagesChildItemClickListener = listener
    }
}
