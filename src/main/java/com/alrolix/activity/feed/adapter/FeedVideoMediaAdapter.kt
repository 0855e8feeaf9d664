/*
 * Pages through a post's media in a ViewPager. When videoUrl is non-empty, page 0 is a
 * FeedVideoView and the images follow; otherwise the pages are the images alone. The adapter keeps
 * the live video view in videoView so the owner's page-change callback can start or pause it
 * through onPageSelected. It also ties that view to the hosting activity's lifecycle while the
 * page exists.
 */
package com.alrolix.activity.feed.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.alrolix.activity.feed.FeedVideoView
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

class FeedVideoMediaAdapter(
    private val mContext: Context,
    private val videoUrl: String?,
    private val videoCover: String?,
    private val imageUrls: List<String>
) : PagerAdapter() {

    /**
     * Set when the video page is created and cleared when it is destroyed, so it is null whenever
     * no video page is attached.
     */
    private var videoView: FeedVideoView? = null

    /**
     * Adds or removes the video view as a lifecycle observer only when the context is a
     * BaseActivity; with any other context the video gets no lifecycle calls from here.
     */
    private fun lifecycleObserver(view: FeedVideoView, isAdd: Boolean) {
        val activity = mContext as? BaseActivity
        activity?.lifecycle?.apply {
            if (isAdd) addObserver(view) else removeObserver(view)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        obj.also {
            if (it is FeedVideoView) {
                it.onDestroy()
                lifecycleObserver(it, false)
                videoView = null;
            }
        }.apply {
            if (this is View) container.removeView(this)
            else super.destroyItem(container, position, obj)
        }
    }

    override fun getCount(): Int {
        // One extra page for the video; for example, a video plus 3 images gives 4 pages.
        return if (TextUtils.isEmpty(videoUrl)) imageUrls.size else imageUrls.size + 1
    }

    override fun instantiateItem(container: ViewGroup, _position: Int): Any {
        var position = _position
        if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
            val videoItem = FeedVideoView(mContext, videoUrl, null, videoCover)
            lifecycleObserver(videoItem, true)
            container.addView(videoItem)
            videoView = videoItem
            return videoItem
        }
        // the video, when present, occupies the first page
        if (!TextUtils.isEmpty(videoUrl)) {
            // Shifts the page number to an image index, so with a video, page 1 shows
            // imageUrls[0].
            position--
        }
        val i = position
        val view = ImageView(mContext).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { LookBigImage.start(mContext, imageUrls as ArrayList<String>?, i) }
        }
        // An index outside the list shows the load-failed placeholder instead of loading an image.
        if (i in imageUrls.indices) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(imageUrls[i], 720), view)
        } else {
            view.setImageResource(R.mipmap.ic_picture_loadfailed)
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Page 0 starts the video and any other page pauses it; with no video page attached this does
     * nothing.
     */
    fun onPageSelected(position: Int){
        videoView?.also {
            if (position == 0) it.start() else it.pause()
        }
    }
}
