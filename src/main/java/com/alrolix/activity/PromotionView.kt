/*
 * Shows one promotion ad as a full-width picture whose height follows a ratio, and starts hidden.
 * The ad comes either from the caller through setData, or from loadData, which fetches the slot
 * itself and passes its first ad to setData. Tapping opens the ad's target. When the owner adds
 * this view as a lifecycle observer, ON_DESTROY sets destroyed, so later setData calls only hide
 * the view and a late network answer can't show it again.
 */
package com.alrolix.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

/**
 * One promotion ad slot: the ad's picture, opening the ad's target when tapped. Hidden while it has
 * no ad.
 */
class PromotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), LifecycleObserver {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var destroyed = false

    init {
        // Width and height of 0 let the constraints decide: the width spans the parent and the
        // height comes from the ratio, e.g. "H,16:9" on a 1080 px wide view gives about 607 px.
        addView(image, LayoutParams(0, 0).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            dimensionRatio = "H,16:9"
        })
        // Hidden until setData receives an ad with a picture.
        visibility = View.GONE
    }

    fun setData(bean: ADBean?) {
        // A destroyed view, a missing ad or an ad without img all hide the view, and the click
        // listener from an earlier ad stays in place.
        if (destroyed || bean == null || bean.img.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The URL is passed through ImageUrlUtils.ImageUrlFormat with 1080 before loading.
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.img, 1080), image)
        setOnClickListener {
            AdIntentUtils.adIntent(context, bean.type, bean.id, bean.url, bean.title, bean.ad_id)
        }
    }

    /**
     * Loads the ad slot [adId] itself; [ratio] is the picture's ConstraintLayout ratio, e.g. "H,300:250".
     */
    fun loadData(adId: String, ratio: String) {
        (image.layoutParams as LayoutParams).dimensionRatio = ratio
        // Needed so the new ratio takes effect when the view has already been laid out.
        image.requestLayout()
        HouseApi.getInstance().adList(adId, object : HttpNewListener<List<ADsBean<ADBean>>> {
            override fun HttpSucceed(data: String?, headers: Headers?, beans: List<ADsBean<ADBean>>?) {
                // Only the slot whose id equals adId is used, e.g. adId "1005" reads slot "1005";
                // no match, or no ads, hides the view.
                setData(beans?.firstOrNull { it.id == adId }?.ads?.firstOrNull())
            }

            override fun HttpFail(e: ApiException?) {
                setData(null)
            }
        })
    }

    /**
     * Runs only if the owner registered this view with a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        setOnClickListener(null)
    }
}
