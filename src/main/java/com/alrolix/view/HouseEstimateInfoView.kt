/*
 * Shows a property's price estimate (low, high and estimated values, a confidence rating and the
 * valuation month) and drives two actions from it: opening a map and subscribing to or claiming
 * the property. A parent calls setData to cache location, ids and tracking state and to fill the
 * views, and the click handlers read those cached fields later. On first use, the subscribe button
 * fetches property details if none were supplied, then clicks itself again to continue into
 * trackProperty. Tracking state can also change through an EventBus event that refreshes the
 * button label, so onDestroy must run to unregister the view.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.property.HouseTrackStatusActivity
import com.alrolix.activity.property.PropertyMap
import com.alrolix.activity.property.claim.ClaimSubscribeActivity
import com.alrolix.activity.property.claim.ClaimSucceedActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseInfoEstimatesBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.bean.PropertyTrackBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.PropertyAssetConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.dialog.DialogHouseTrack
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HouseEstimateInfoView : BaseCustomView {

    /**
     * Location and identity values cached by setData. The map and subscribe handlers read them
     * when tapped, so a tap before setData sees nulls.
     */
    private var lat: String? = null
    private var lng: String? = null
    private var street: String? = null
    private var suburbId: String? = null
    private var propertyId: String? = null
    /**
     * Set by setData and replaced whenever a tracking event arrives. notifyTrackView and
     * trackProperty read it to decide the button text and where a tap leads.
     */
    private var trackBean: PropertyTrackBean? = null
    /**
     * Stays null until setData supplies it or loadPropertyDetails fetches it on the first
     * subscribe tap. The subscribe handler checks it to choose between fetching and tracking.
     */
    private var propertyBean: PropertyDetailsBean? = null//点击订阅需要

    /**
     * Inflates the layout into this view and wires both buttons, then registers with EventBus.
     * Registration here pairs with the unregister in onDestroy, so a view that is never destroyed
     * stays subscribed.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate_info, this, true)
        findViewById<TextView>(R.id.btn_estimates_subscribe)
            .debounceClick {
                // With no details yet, fetch them first. The fetch callback clicks this button
                // again, and on that second pass this branch goes to trackProperty.
                if (propertyBean == null) {
                    loadPropertyDetails()
                } else {
                    trackProperty(propertyBean!!)
                }
            }
        findViewById<TextView>(R.id.btn_estimates_map).debounceClick {
            // An empty propertyId means a suburb-level view, so the map opens on the suburb id in
            // location mode. Otherwise it opens on the property id in property mode.
            if (TextUtils.isEmpty(propertyId)) {
                PropertyMap.start(
                    context,
                    suburbId,
                    lat,
                    lng,
                    street,
                    "suburb",
                    "location"
                )
            } else {
                PropertyMap.start(
                    context,
                    propertyId,
                    lat,
                    lng,
                    street,
                    "property",
                    "property"
                )
            }
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Same wiring as the single-argument constructor. This is the form layout inflation uses when
     * the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate_info, this, true)
        findViewById<TextView>(R.id.btn_estimates_subscribe)
            .debounceClick {
                if (propertyBean == null) {
                    loadPropertyDetails()
                } else {
                    trackProperty(propertyBean!!)
                }
            }
        findViewById<TextView>(R.id.btn_estimates_map).debounceClick {
            if (TextUtils.isEmpty(propertyId)) {
                PropertyMap.start(
                    context,
                    suburbId,
                    lat,
                    lng,
                    street,
                    "suburb",
                    "location"
                )
            } else {
                PropertyMap.start(
                    context,
                    propertyId,
                    lat,
                    lng,
                    street,
                    "property",
                    "property"
                )
            }
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Same wiring again, for callers that also pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate_info, this, true)
        findViewById<TextView>(R.id.btn_estimates_subscribe)
            .debounceClick {
                if (propertyBean == null) {
                    loadPropertyDetails()
                } else {
                    trackProperty(propertyBean!!)
                }
            }
        findViewById<TextView>(R.id.btn_estimates_map).debounceClick {
            if (TextUtils.isEmpty(propertyId)) {
                PropertyMap.start(
                    context,
                    suburbId,
                    lat,
                    lng,
                    street,
                    "suburb",
                    "location"
                )
            } else {
                PropertyMap.start(
                    context,
                    propertyId,
                    lat,
                    lng,
                    street,
                    "property",
                    "property"
                )
            }
        }
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(
        lat: String?,
        lng: String?,
        propertyId: String?,
        suburbId: String?,
        street: String?,
        trackBean: PropertyTrackBean?,
        bean: HouseInfoEstimatesBean?,
        propertyBean: PropertyDetailsBean?
    ) {
        this.lat = lat
        this.lng = lng
        this.street = street
        this.suburbId = suburbId
        this.propertyId = propertyId
        this.trackBean = trackBean
        this.propertyBean = propertyBean
        // The no-data panel shows when there is no estimate or the estimate is flagged not to
        // show. Text fields are still filled below whenever bean is non-null, even if their panel
        // is hidden.
        val isNoData = bean == null || !bean.isShow_avm
        findViewById<LinearLayout>(R.id.layout_estimates_data_no).visibility =
            if (isNoData) VISIBLE else GONE
        findViewById<ConstraintLayout>(R.id.layout_estimates_data_yes).visibility =
            if (isNoData) GONE else VISIBLE
        if (bean != null) {
            findViewById<TextView>(R.id.tv_estimates_date).text =
                "估价信息 : ${DateUtils.getRuleTime(bean.avm_time, "yyyy年MM月")}"
            findViewById<TextView>(R.id.tv_estimates_low).text = bean.low
            findViewById<TextView>(R.id.tv_estimates_high).text = bean.high
            findViewById<TextView>(R.id.tv_estimates_avm).text = bean.avm_value
            findViewById<RatingBar>(R.id.estimates_ratingBar).rating =
                bean.confidence?.toFloatOrNull() ?: 2.5F
            findViewById<Group>(R.id.layout_estimates_subscribe).visibility =
                if (TextUtils.isEmpty(propertyId)) GONE else VISIBLE
            // Only reached when bean is non-null. With a null bean, the subscribe label keeps
            // whatever text it had before.
            notifyTrackView()
        }

        // The map button is hidden when lat or lng is empty or lat is exactly "0" or "1". Only lat
        // is compared against those two values.
        findViewById<TextView>(R.id.btn_estimates_map)
            .isVisible = !(TextUtils.isEmpty(lat)
                || TextUtils.isEmpty(lng)
                || TextUtils.equals(lat, "0")
                || TextUtils.equals(lat, "1")
                )
    }

    @SuppressLint("SetTextI18n")
    private fun notifyTrackView() {
        if (trackBean != null && trackBean!!.tracked) {
            if (TextUtils.equals(trackBean?.trackStatus, "2")) {
                findViewById<TextView>(R.id.btn_estimates_subscribe)
                    .text = "审核中"
            } else if (TextUtils.equals(trackBean?.trackStatus, "3")) {
                findViewById<TextView>(R.id.btn_estimates_subscribe)
                    .text = "您的业主申请审核未通过，请重新认领"
            } else {
                findViewById<TextView>(R.id.btn_estimates_subscribe)
                    .text = if (PropertyAssetConfig.isAsset) "已添加, 编辑房屋"
                else "已订阅, 编辑订阅"
            }
        } else {
            findViewById<TextView>(R.id.btn_estimates_subscribe)
                .text = if (PropertyAssetConfig.isAsset) "添加到我的资产"
            else "订阅房屋估价更新"
        }
    }

    /**
     * Fetches details for the cached propertyId behind a loading dialog. On success it stores the
     * result and replays the subscribe click so the normal handler continues with a non-null
     * propertyBean. On failure it only closes the dialog.
     */
    private fun loadPropertyDetails() {
        showDialogLoading()
        HouseApi.getInstance().propertyDetails(propertyId, object : HttpNewListener<PropertyDetailsBean>{
            override fun HttpSucceed(data: String, headers: Headers?, bean: PropertyDetailsBean) {
                // The success path returns early once the view is destroyed, so it neither touches
                // views nor dismisses the dialog. The failure path has no such check.
                if (isDestroy) return
                dismissDialogLoading()
                propertyBean = bean
                findViewById<TextView>(R.id.btn_estimates_subscribe).performClick()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissDialogLoading()
            }
        })
    }

    /**
     * Runs only when UserConfig.isLogin returns true for this context. A tracked property with
     * status "2" opens the track-status screen, and any other tracked property opens the
     * claim-succeeded screen. An untracked property opens the tracking dialog.
     */
    private fun trackProperty(bean: PropertyDetailsBean) {
        if (UserConfig.isLogin(context, LoginActivity::class.java)) {
            // Null-safe trackType for ClaimSucceedActivity, which receives "" when there is no
            // trackBean. The status screen below is passed the nullable values directly.
            val trackType = trackBean?.trackType ?: ""
            GoogleAnalyticsUtils.logEngagementAction("track_property", "")
            if (trackBean?.tracked == true) {
                if (TextUtils.equals(trackBean?.trackStatus, "2")) {
                    HouseTrackStatusActivity.start(context, trackBean?.trackType, trackBean?.trackStatus)
                } else {
                    ClaimSucceedActivity.start(context, trackType, bean, true)
                }
            } else {
                GoogleAnalyticsUtils.logEngagementAction("track_house", bean.id)
                (context as? AppCompatActivity)?.supportFragmentManager?.run {
                    DialogHouseTrack
                        .newInstance(propertyId, street)
                        .setListener {propertyId ->
                            if (!TextUtils.isEmpty(propertyId)) {
                                ClaimSubscribeActivity.start(context, propertyId, bean)
                            }
                        }
                        .show(this, "houseTrack")
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before the base teardown. HouseEstimateView.onDestroy forwards to this,
        // which keeps the registration made in every constructor balanced.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        if (event.code == 25) {
            val trackBean = event.data as? PropertyTrackBean
            if (trackBean != null) {
                this@HouseEstimateInfoView.trackBean = trackBean
                this@HouseEstimateInfoView.notifyTrackView()
            }
        }
    }

}
