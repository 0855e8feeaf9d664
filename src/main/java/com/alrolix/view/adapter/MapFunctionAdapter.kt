/*
 * Binds each map-feature filter row: a label, a left selection icon taken from isSelected, and a
 * small swatch beside it built from the item's color field. A field starting with http, which also
 * matches https, is loaded as an image; any other value is parsed into a rounded square drawable.
 * An empty field or a failure clears the swatch image.
 */
package com.alrolix.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MapFunctionAdapter(list: MutableList<HouseFilterDetailsBean>)
    : BaseQuickAdapter<HouseFilterDetailsBean, AlrolixViewHolder>(R.layout.item_map_function_filter, list) {
    override fun convert(helper: AlrolixViewHolder, item: HouseFilterDetailsBean) {
        helper.setText(R.id.item_tv, item.label)
        // The flag passed is whether color is non-empty, the same test that chooses the branch
        // below.
        helper.setGone(R.id.item_img, !TextUtils.isEmpty(item.color))
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,
            if (item.isSelected) com.nzme.uikit.R.mipmap.icon_select_more_yes else com.nzme.uikit.R.mipmap.icon_select_more_no,
            0, 0, 0)
        if (!TextUtils.isEmpty(item.color)) {
            // If Color.parseColor meets an unparsable color string, it throws
            // IllegalArgumentException. The exception is caught here, and the image is cleared so
            // the recycled view does not show another item's swatch.
            try {
                // The color field holds either an icon URL or a color string
                if (item.color.startsWith("http")) {
                    helper.getView<ImageView>(R.id.item_img)?.also {
                        GlideLoadUtils.getInstance()
                            .load(mContext, ImageUrlUtils.ImageUrlFormat(item.color, 200), it)
                    }
                } else {
                    // Color.parseColor runs before the drawable reaches the view, so a bad string
                    // throws before any image is set, and the catch clears it.
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor(item.color))
                    drawable.setSize(size, size)
                    drawable.useLevel = false
                    drawable.cornerRadius = radius
                    drawable.setBounds(0, 0, size, size)
                    helper.setImageDrawable(R.id.item_img, drawable)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setImageResource(R.id.item_img, 0)
            }
        } else {
            // Clearing matters for recycled rows whose last item had a swatch.
            helper.setImageResource(R.id.item_img, 0)
        }
    }

    /**
     * Resolved once per adapter on first bind as 10dp in pixels; used as the width, the height and
     * the bounds of the swatch.
     */
    private val size: Int by lazy {
        ScreenUtil.getPxByDp(10)
    }

    /**
     * Corner radius of the swatch, 2dp in pixels, also resolved once on first use.
     */
    private val radius: Float by lazy {
        ScreenUtil.getPxByDp(2).toFloat()
    }
}
