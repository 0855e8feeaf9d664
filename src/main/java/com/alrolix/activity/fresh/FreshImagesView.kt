/*
 * Hosts a CycleImagePager with a counter TextView that shows the current page out of the total.
 * setImages stores the list, passes it to the pager and resets the counter to the first page. Each
 * page change rewrites the counter from the stored list and forwards the raw position to the
 * optional OnPageSelectedListener. Tapping a page opens LookBigImage with a copy of the list and
 * the tapped position.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.view.CycleImagePager

class FreshImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val photos: CycleImagePager
    private val tv_count: TextView

    /**
     * Kept so the click and page-change callbacks can read the full list and its size; while null,
     * both callbacks skip that work.
     */
    private var images: List<String>? = null
    private var listener: OnPageSelectedListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fresh_images, this)
        photos = view.findViewById(R.id.photos)
        tv_count = view.findViewById(R.id.photos_tv_count_fragment)

        photos.setCloseCycle(true)
        photos.setOnItemClickListener { parent, view, position, id ->
            images?.let {
                val data = arrayListOf<String>()
                data.addAll(it)
                LookBigImage.start(this@FreshImagesView.context, data, position)
            }
        }
        photos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                images?.let {
                    // The position is reduced modulo the list size, so with 3 images a position of
                    // 4 shows "2/3"; the listener below still receives the unreduced position.
                    tv_count.text = "%s/%s".format(position % it.size + 1, it.size)
                }

                listener?.onPageSelected(position)
            }
        })
    }

    /**
     * Makes the counter visible and converts the dp arguments to pixels; the margins apply only
     * when the counter's layout params are ConstraintLayout params, and reassigning layoutParams
     * makes the change take effect.
     */
    fun setCountMargin(right: Int, bottom: Int) {
        tv_count.visibility = View.VISIBLE
        val layoutParams = tv_count.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.rightMargin = ScreenUtil.getPxByDp(right)
            layoutParams.bottomMargin = ScreenUtil.getPxByDp(bottom)
            tv_count.layoutParams = layoutParams
        }
    }

    fun setImages(images: List<String>?) {
        this.images = images

        photos.setBannerList(images)

        // A null or empty list shows "0/0"; otherwise the counter starts at the first page, so
        // three images give "1/3".
        if (images.isNullOrEmpty()) {
            tv_count.text = "0/0"
        } else {
            tv_count.text = "1/%s".format(images.size ?: 0)
        }
    }

    fun setOnPageSelectedListener(listener: OnPageSelectedListener?) {
        this.listener = listener
    }

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }
}
