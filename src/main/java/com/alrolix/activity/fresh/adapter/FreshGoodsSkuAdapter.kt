/*
 * Shows one row per spec group and fills its FlowLayout with a SearchTextView per spec value. Each
 * value is coloured by validity and then by selection. A tap goes to ClickListener, which changes
 * isSelect in the adapter's data, rebinds that row through notifyItemChanged and then calls the
 * optional GoodsSkuClickListener. This keeps at most one selected value per group.
 */
package com.alrolix.activity.fresh.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.internal.FlowLayout
import com.alrolix.activity.fresh.bean.FreshGoodsSkuBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.view.SearchTextView

class FreshGoodsSkuAdapter(list: MutableList<FreshGoodsSkuBean>)
    : BaseQuickAdapter<FreshGoodsSkuBean, AlrolixViewHolder>(R.layout.item_fresh_goods_sku, list) {

    private var listener: GoodsSkuClickListener? = null

    interface GoodsSkuClickListener {
        fun onClick(parentPosition: Int, childPosition: Int)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsSkuBean) {
        helper.setText(R.id.item_tv_title, bean.specName)
        (helper.getView<View>(R.id.item_flowLayout) as FlowLayout?)?.apply {
            // A recycled FlowLayout still holds the views of the group it showed before, so it is
            // emptied before new ones are added.
            removeAllViews()
            bean.specValues?.forEach {
                SearchTextView(mContext).apply {
                    text = it.name
                    setTextColor(
                        when {
                            // Validity is checked first, so an invalid value that is still marked
                            // isSelect draws as invalid.
                            !it.isValid -> {
                                Color.parseColor("#D0D4E0")
                            }
                            it.isSelect -> {
                                BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
                            }
                            else -> {
                                BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                            }
                        }
                    )
                    setBackgroundResource(
                        when {
                            !it.isValid -> {
                                com.nzme.uikit.R.drawable.bg_fresh_history_text
                            }
                            it.isSelect -> {
                                com.nzme.uikit.R.drawable.bg_fresh_history_text_check
                            }
                            else -> {
                                com.nzme.uikit.R.drawable.bg_fresh_history_text
                            }
                        }
                    )
                    // The indexes are captured at bind time. indexOf returns the first equal
                    // element, so two equal values in one group would share an index.
                    setOnClickListener(ClickListener(helper.adapterPosition, bean.specValues!!.indexOf(it)))
                    addView(this)
                }
            }
        }
    }

    fun setGoodsSkuClickListener(listener: GoodsSkuClickListener) {
        this.listener = listener
    }

    private inner class ClickListener(private val parentPosition: Int, private val childPosition: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            val parent = data[parentPosition]

            // A null value at that index also passes, since null != false. Only an explicit
            // isValid of false ignores the tap, with no rebind and no callback.
            if (parent.specValues?.get(childPosition)?.isValid != false) {

                // Tapping the selected value again clears it. Example: with A selected in [A, B,
                // C], tapping A leaves none selected, and then tapping B selects only B.
                if (parent.specValues?.get(childPosition)?.isSelect == true) {//如果已选中，取消选中
                    parent.specValues?.get(childPosition)?.isSelect = false
                } else {//如果未选中
                    parent.specValues?.forEach { it.isSelect = false }//清空父布局下所有选择
                    parent.specValues?.get(childPosition)?.isSelect = true//将当前item选中
                }

                // The rebind redraws the group's views from the changed flags before the listener
                // is told, so the listener sees the updated selection in data.
                notifyItemChanged(parentPosition)
                listener?.onClick(parentPosition, childPosition)
            }
        }
    }
}
