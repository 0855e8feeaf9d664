/*
 * A home-screen card that shows one of three states: a login prompt, an empty placeholder, or a
 * pager of tracked properties with a total value. The base class inflates the layout and calls
 * initView, which binds the pager and the buttons. onResume inflates the layout if needed, resumes
 * the pager and, when the user is logged in, starts notifyAsset. Its callback then sets which of
 * the three layouts is visible. onResume and the callback share those visibility states, and the
 * @OnLifecycleEvent handlers fire only after this view is registered as an observer of a
 * Lifecycle.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.me.AssetList
import com.alrolix.activity.property.PropertySearch
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class AssetParent : BaseCustomConstraintView {

    /**
     * Stays null until initView runs, so every use goes through a null-safe call.
     */
    private var assetPager: AssetPager? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    override fun getContentViewId(): Int = R.layout.view_asset_parent

    override fun initView(contentView: View) {
        assetPager = contentView.findViewById(R.id.assetPager)
        assetPager?.setIndicatorLayout(contentView.findViewById(R.id.assetPagerIndicator))

        // The list opens only when the two-argument isLogin check returns true.
        debounceClick(contentView.findViewById<View>(R.id.btn_asset_list)) {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                AssetList.start(context)
            }
        }
        debounceClick(contentView.findViewById<View>(R.id.btn_asset_login)) {
            // The return value is ignored here, unlike in the other buttons.
            UserConfig.isLogin(context, LoginActivity::class.java)
        }
        debounceClick(contentView.findViewById<View>(R.id.btn_asset_add)) {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                GoogleAnalyticsUtils.logEngagementAction("add_property", "")
                PropertySearch.start(context, true)
            }
        }
        // Reuses the add button's click through performClick, so both buttons go through the same
        // login check and analytics event.
        debounceClick(contentView.findViewById<View>(R.id.btn_asset_add_more)) {
            findViewById<View>(R.id.btn_asset_add)?.performClick()
        }
    }

    override fun onDestroy() {
        // The base teardown runs first, cancelling requests and removing child views, and then the
        // pager is stopped.
        super.onDestroy()
        assetPager?.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        assetPager?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // A null pager means initView has not run yet, for example because lazy loading deferred
        // inflation until the first resume.
        if (assetPager == null) {
            loadView()
        }
        assetPager?.onResume()
        if (UserConfig.isLogin()) {
            notifyAsset()
            setVisibility(R.id.layout_asset_login, View.GONE)
            setVisibility(R.id.btn_asset_list, View.VISIBLE)
            // Covers the gap before the response arrives: if neither the asset nor the empty
            // layout is showing, the empty one is shown so the card is not blank, and
            // notifyAsset's callback may later replace it.
            if (getVisibility(R.id.layout_asset) == View.GONE
                    && getVisibility(R.id.layout_asset_empty) == View.GONE) {
                setVisibility(R.id.layout_asset, View.GONE)
                setVisibility(R.id.layout_asset_empty, View.VISIBLE)
            }
        } else {
            // Logged out, only the login prompt is visible and the list button is hidden.
            setVisibility(R.id.layout_asset, View.GONE)
            setVisibility(R.id.layout_asset_empty, View.GONE)
            setVisibility(R.id.layout_asset_login, View.VISIBLE)
            setVisibility(R.id.btn_asset_list, View.GONE)
        }
    }

    private fun notifyAsset() {
        HouseApi.getInstance().houseTrackList("1",
                object : HttpNewListener<MutableList<HouseTrackListBean>> {
                    override fun HttpSucceed(data: String, headers: Headers?,
                                             beans: MutableList<HouseTrackListBean>?) {
                        setVisibility(R.id.layout_asset_login, View.GONE)

                        // A null or empty list shows the empty state and leaves the pager
                        // untouched.
                        if (beans.isNullOrEmpty()) {
                            setVisibility(R.id.layout_asset, View.GONE)
                            setVisibility(R.id.layout_asset_empty, View.VISIBLE)
                        } else {
                            assetPager?.setData(beans)
                            assetPager?.startImageTimerTask()
                            try {
                                // The header value is shown as it is when non-empty. If headers is
                                // null, the header is absent, or the value is empty, the text
                                // falls back to "$0,00".
                                setText(R.id.tv_asset, headers?.get("X-Total-Assets")?.takeIf { it.isNotEmpty() } ?: "$0,00")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                setText(R.id.tv_asset, "$0,00")
                            }
                            setVisibility(R.id.layout_asset, View.VISIBLE)
                            setVisibility(R.id.layout_asset_empty, View.GONE)
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        // A failed request shows the empty state rather than the login prompt.
                        setVisibility(R.id.layout_asset, View.GONE)
                        setVisibility(R.id.layout_asset_login, View.GONE)
                        setVisibility(R.id.layout_asset_empty, View.VISIBLE)
                    }
                })
    }
}
