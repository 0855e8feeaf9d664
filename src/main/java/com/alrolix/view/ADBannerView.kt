package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrolix.baseutils.bean.ADBean

/**
 * Paged banner of image ads (news list header); no ads hides it.
 */
open class ADBannerView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val pager = ViewPager(context)
    private val ads = mutableListOf<ADBean>()

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = ads.size
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ADImageView(context).apply {
                    scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                    setData(ads[position])
                    container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }

            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)

            override fun getItemPosition(o: Any) = PagerAdapter.POSITION_NONE
        }
    }

    fun setBannerList(list: Array<ADBean>?) = setData(list?.toList())

    fun setData(list: List<ADBean>?) {
        ads.clear()
        list?.let { ads.addAll(it) }
        pager.adapter?.notifyDataSetChanged()
        visibility = if (ads.isEmpty()) View.GONE else View.VISIBLE
    }
}
