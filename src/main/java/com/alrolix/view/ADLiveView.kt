package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.bean.ADLiveBean
import com.alrolix.utils.ImageUrlUtils

/**
 * Live-stream ad of the home header: the promote image and name of the live event, with the live
 * animation while it runs; a tap opens the live event. No bean hides it.
 */
class ADLiveView : FrameLayout, LifecycleObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }
    private val anim = LiveAnimView(context)
    private var isHidden = false

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt()))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        addView(anim, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        visibility = View.GONE
    }

    fun setData(bean: ADLiveBean?) {
        if (bean == null) {
            visibility = View.GONE
            anim.stopAnim()
            return
        }
        visibility = View.VISIBLE
        title.text = bean.name
        Glide.with(context).load(ImageUrlUtils.ImageUrlFormat(bean.promoteImage ?: bean.avatar, 720)).into(image)
        setOnClickListener { LiveDetails.start(context, bean.eventId) }
        if (!isHidden) anim.startAnim()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (!isHidden) anim.stopAnim()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!isHidden && visibility == View.VISIBLE) anim.startAnim()
    }

    fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
        if (hidden) anim.stopAnim() else if (visibility == View.VISIBLE) anim.startAnim()
    }
}
