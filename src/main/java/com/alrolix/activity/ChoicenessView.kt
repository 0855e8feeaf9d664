/*
 * Fetches the ads of slots 1007 to 1011 in one request and binds the first ad of each slot to the
 * image and title pair at index slot id minus 1007. The whole section is shown only when at least
 * one slot came back with an ad, and it is hidden on failure. Slot 1007 plays the ad's video in
 * the shared ADPlayerView when it has one. The owner calls loadData to fill the section and
 * onHiddenChanged to pass its visibility on to the player.
 */
package com.alrolix.activity

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.AdIntentUtils
import com.alrolix.view.ADPlayerView
import com.alrolix.view.BaseCustomConstraintView
import okhttp3.Headers

/**
 * 精选: the five ad slots 1007..1011 of the house home, each showing its first ad (slot 1007 plays
 * the ad's video when it has one). The section hides when no slot has an ad.
 */
class ChoicenessView : BaseCustomConstraintView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * images and titles are parallel arrays: index i belongs to slot 1007 + i, so both need
     * exactly one entry per requested slot.
     */
    private val images = intArrayOf(R.id.choiceness_iv1, R.id.choiceness_iv2, R.id.choiceness_iv3, R.id.choiceness_iv4, R.id.choiceness_iv5)
    private val titles = intArrayOf(R.id.choiceness_title1, R.id.choiceness_title2, R.id.choiceness_title3, R.id.choiceness_title4, R.id.choiceness_title5)

    override fun getContentViewId(): Int = R.layout.view_choiceness

    override fun initView(contentView: View) {
    }

    fun loadData() {
        loadView()
        HouseApi.getInstance().adList("1007,1008,1009,1010,1011", object : HttpNewListener<List<ADsBean<ADBean>>> {
            override fun HttpFail(apiException: ApiException?) {
                visibility = GONE
            }

            override fun HttpSucceed(data: String?, headers: Headers?, beans: List<ADsBean<ADBean>>?) {
                // A null list, or slots that all have null or empty ads, hide the section.
                visibility = if (beans?.any { !it.ads.isNullOrEmpty() } == true) VISIBLE else GONE
                // The slot id string becomes the index, e.g. "1009" gives 2; a null or non-numeric
                // id gives 0 - 1007, which bind rejects. Slots without ads leave their views as
                // they were.
                beans?.forEach { slot -> slot.ads?.firstOrNull()?.let { bind((slot.id?.toIntOrNull() ?: 0) - 1007, it) } }
            }
        })
    }

    private fun bind(index: Int, ad: ADBean) {
        // Indexes outside 0..4 are ignored, so a slot id the arrays don't cover binds nothing.
        if (index !in images.indices) return
        val image = findViewById<ImageView>(images[index])
        val player = findViewById<ADPlayerView>(R.id.adPlayerView)
        val open = View.OnClickListener {
            AdIntentUtils.adIntent(context, ad.type, ad.id, ad.url, ad.title, ad.ad_id)
        }
        // The video branch applies only to index 0, the slot that the single player belongs to.
        if (index == 0 && !TextUtils.isEmpty(ad.video_url)) {
            image.visibility = GONE
            player.visibility = VISIBLE
            player.setData(ad.video_url)
            // A tap on the player's details opens the same target as a tap on the picture.
            player.setOnAdDetailsClickListener { open.onClick(player) }
        } else {
            image.visibility = VISIBLE
            image.loadUrl(ad.cover_oss)
            image.setOnClickListener(open)
        }
        findViewById<TextView>(titles[index]).text = ad.title
    }

    /**
     * The safe call skips forwarding when the layout has no player view.
     */
    fun onHiddenChanged(hidden: Boolean) {
        findViewById<ADPlayerView>(R.id.adPlayerView)?.onHiddenChanged(hidden)
    }
}
