/*
 * Routes taps on home index tiles to feature screens. The tapped tile's type is compared with the
 * name strings of Feature entries. House and car taps are logged through the header, fresh taps
 * through GoogleAnalyticsUtils, and used-goods taps are not logged.
 */
package com.alrolix.activity

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.fresh.FreshMain
import com.alrolix.activity.search.SearchHouse
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity
import com.alrolix.idles.page.mall.IdleMallActivity

class MainHomeIndexItemClickListener(private val indexAdapter: MainHomeIndexAdapter, private val header: MainHomeHeader) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The tile's type string alone picks the destination.
        val type = indexAdapter.data[position].type
        // A type that matches no branch does nothing. The tile is read from indexAdapter, not from
        // the adapter argument.
        when (type) {
            Feature.BUY_HOUSE.getNameStr() -> {
                header.logNavigationEvent("home_residential")
                SearchHouse.start(header.getActivity(),"1")
            }
            Feature.CAR.getNameStr() -> {
                header.logNavigationEvent("home_buy_car")
                header.startActivity(Intent(header.getActivity(), BuyCarHomeActivity::class.java))
            }
            Feature.FRESH.getNameStr() -> {
                GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "home_entry", null)
                FreshMain.start(header.getActivity())
            }
            Feature.USED.getNameStr() -> {
                IdleMallActivity.start(header.getActivity())
            }
        }
    }
}
