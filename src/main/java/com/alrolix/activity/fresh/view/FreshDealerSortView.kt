/*
 * A partial-shadow popup from the XPopup library that inflates the dealer sort layout; its
 * overrides only defer to the parent popup.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import com.alrolix.house.R
import com.lxj.xpopup.impl.PartShadowPopupView

open class FreshDealerSortView(context: Context) : PartShadowPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.view_fresh_dealer_sort
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onShow() {
        super.onShow()
    }

    fun setData() {

    }

}
