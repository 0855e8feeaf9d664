package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils

/**
 * Image ad: shows the ad's image (cover when there is no image) and opens the ad's target on tap;
 * no ad hides it.
 */
open class ADImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        adjustViewBounds = true
    }

    open fun setData(bean: ADBean?) {
        if (bean == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        Glide.with(context).load(ImageUrlUtils.ImageUrlFormat(bean.img ?: bean.cover_oss, 720)).into(this)
        setOnClickListener { ADViews.open(context, bean) }
    }
}

/** Opening an ad's target, shared by the ad views. */
object ADViews {
    fun open(context: Context, bean: ADBean) =
        AdIntentUtils.adIntent(context, bean.type, bean.id, bean.url, bean.title, bean.ad_id)
}
