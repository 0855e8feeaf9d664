/*
 * Builds the header of the car list screen: loading it requests the ad list and a display flag,
 * then shows either the ad banner or the ibccl_header_top_h view, and shows or hides the
 * ibccl_header_found_lay row. The ad outcome goes through makeSuit, which swaps the two layouts
 * and reports to the listener handed to newInstance. The banner gets its indicator and is tied to
 * the fragment lifecycle in initView. The two requests are independent, so their callbacks may
 * arrive in either order.
 */
package com.alrolix.house.buycar.carlist.search

import android.view.View

import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp1
import com.alrolix.house.buycar.carlist.help_for_car_found.IsDisplayBean
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText

import kotlinx.android.synthetic.main.car_bug_list_seach_header.*

import okhttp3.Headers

class BuyCarHeaderFrag : BaseFragment() {
    companion object {
        /**
         * The listener is stored in a field, not in arguments, so it may be null; makeSuit calls
         * it through a safe call.
         */
        fun newInstance(lst: AdsLoadListener?): BuyCarHeaderFrag {
            val frag = BuyCarHeaderFrag()
            frag.listener = lst
            return frag
        }
    }

    /**
     * Holds the ads currently given to the banner; it is cleared at the start of each getAds so a
     * reload replaces the list instead of appending to it.
     */
    private val topImages = mutableListOf<ADBean>()
    private var listener: AdsLoadListener? = null

    override fun setListeners() {
        ibccl_header_found.setOnClickListener {
            BuyCarFoundActivityStp1.start(context)
        }
    }

    override fun initView() {
        ibccl_header_banner.setIndicatorLayout(ibccl_header_indicator)
        // The banner must be a lifecycle observer, so it receives this fragment's lifecycle events
        // from here on.
        lifecycle.addObserver(ibccl_header_banner)
    }

    override fun loadData() {
        ibccl_header_statusBar?.notifyHeight()
        getAds()
    }

    override fun getContentViewId(): Int {
        return R.layout.car_bug_list_seach_header
    }

    /**
     * 获取广告
     */
    private fun getAds() {
        topImages.clear()
        showLoading()
        CarApi2.getCarads(object : HttpNewListener<List<ADBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<ADBean>?) {
                dismissLoading2()
                // A null or empty list takes the else branch, so the !! below only runs on a list
                // the check has seen as non-empty.
                if (UText.isNotEmpty(beans)) {
                    topImages.addAll(beans!!)
                    makeSuit(true)
                    ibccl_header_banner?.setData(topImages)
                    ibccl_header_banner?.startImageTimerTask()
                } else {
                    makeSuit(false)
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading2()
                makeSuit(false)
            }
        })

        CarApi2.getIsDisplay(object : HttpNewListener<IsDisplayBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: IsDisplayBean?) {
                // The row is shown when is_display is empty or the bean is null, and hidden when
                // is_display has any content; a failed request also hides it.
                val isDisplay = UText.isEmpty(bean?.is_display)
                if (isDisplay) {
                    ibccl_header_found_lay?.visibility = View.VISIBLE
                } else {
                    ibccl_header_found_lay?.visibility = View.GONE
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                ibccl_header_found_lay?.visibility = View.GONE
            }
        })
    }

    private fun initData() {
        makeSuit(false)
        ibccl_header_found_lay?.visibility = View.GONE
    }

    /**
     * True shows the banner layout and hides ibccl_header_top_h; false does the reverse. The
     * listener is notified in every case, once per ad request outcome: success, empty list or
     * failure.
     */
    private fun makeSuit(visible: Boolean) {
        if (visible) {
            ibccl_header_banner_lay?.visibility = View.VISIBLE
            ibccl_header_top_h?.visibility = View.GONE
        } else {
            ibccl_header_banner_lay?.visibility = View.GONE
            ibccl_header_top_h?.visibility = View.VISIBLE
        }
        listener?.adsLoadSuccess(visible)
    }

    /**
     * Receives true only when the ad request returned a non-empty list.
     */
    interface AdsLoadListener {
        fun adsLoadSuccess(success: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
