/*
 * Lists map search results by address and marks the row whose placeId equals the one from
 * FreshLocationHelper.getLocation().
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshAddressMapSearchAdapter(list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address_map_search, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        helper.setText(R.id.item_tv, bean.address)
        // The tag shows only on a match. TextUtils.equals treats two nulls as equal, so a null
        // stored placeId also marks rows whose placeId is null.
        helper.setGone(R.id.item_tag, TextUtils.equals(FreshLocationHelper.getLocation().placeId, bean.placeId))
    }
}
