/*
 * Shows filter categories whose check mark and text color follow each item's isSelect flag.
 * Separately, it paints a highlight background on rows whose id matches the id last passed to
 * updateId. Selection comes from the items, while the highlight comes from this adapter's own
 * fields.
 */
package com.alrolix.activity.product_spec.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class ProductSpecCategoryAdapter(list: List<ProductSpecFilterBean.Category>) :
    BaseQuickAdapter<ProductSpecFilterBean.Category, AlrolixViewHolder>(R.layout.item_product_spec_filter_category, list) {

    /**
     * Before updateId runs, id is null and this is 0, so any item with a null id is painted with
     * color 0.
     */
    private var selectColor: Int = 0
    private var id: String? = null
    override fun convert(helper: AlrolixViewHolder, item: ProductSpecFilterBean.Category) {
        // A blank count shows the bare name; otherwise the count is appended in brackets, so name
        // Tiles with count 12 reads Tiles(12).
        helper.setText(
            R.id.item_tv,
            if (TextUtils.isEmpty(item.count)) item.name else item.name + "(" + item.count + ")"
        )
        helper.setTextColor(
            R.id.item_tv, BaseApplication.getResColor(
                if (item.isSelect) R.color.colorProductSpec else R.color.colorGrayMore_1a
            )
        )
        helper.setBackgroundColor(
            R.id.item_layout,
            if (TextUtils.equals(id, item.id)) selectColor else BaseApplication.getResColor(R.color.colorTransparent)
        )
        (helper.getView(R.id.item_pic_check) as CheckImageView?)?.isChecked = (item.isSelect)

        helper.addOnClickListener(R.id.item_pic_check)
    }

    /**
     * Redraws every row so that the previously highlighted row loses its background.
     * TextUtils.equals treats two nulls as equal, so a null id highlights items whose id is null.
     */
    fun updateId(id: String?, selectColor: Int) {
        this.id = id
        this.selectColor = selectColor
        notifyDataSetChanged()
    }
}
