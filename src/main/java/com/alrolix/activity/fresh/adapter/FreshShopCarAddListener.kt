/*
 * Callbacks for an add action on a view and for cart bean updates, optionally refreshing the
 * count.
 */
package com.alrolix.activity.fresh.adapter

import android.view.View
import com.alrolix.activity.fresh.bean.FreshShopCarBean

interface FreshShopCarAddListener {
    fun add(view: View?)
    fun notifyShopCar(bean: FreshShopCarBean, isRefreshCount: Boolean)
}
