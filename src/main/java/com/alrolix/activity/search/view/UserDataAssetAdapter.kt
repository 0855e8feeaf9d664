/*
 * Binds tracked property rows and picks one of two layouts from each bean's itemType through a
 * MultiTypeDelegate. Every row gets the address, an update month in "yyyy年MM月" form from the
 * valuation time, and a price text with a trend arrow. Layout 1 also shows a one-based index.
 * Without a valuation the price reads "--" and has no icon.
 */
package com.alrolix.activity.search.view

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class UserDataAssetAdapter(list: List<HouseTrackListBean>) : BaseQuickAdapter<HouseTrackListBean, AlrolixViewHolder>(list) {

    init {
        // The delegate is assigned before registerItemType, because those calls register on the
        // delegate just set; itemType values other than 0 or 1 get no layout here.
        multiTypeDelegate = object : MultiTypeDelegate<HouseTrackListBean>() {
            override fun getItemType(s: HouseTrackListBean): Int {
                return s.itemType
            }
        }
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_user_data_asset)
                .registerItemType(1, R.layout.item_user_data_asset_2)
    }

    override fun convert(helper: AlrolixViewHolder, item: HouseTrackListBean) {
        if (helper.itemViewType == 1) {
            // bindingAdapterPosition is zero-based, so the first row reads "1".
            helper.setText(R.id.item_tv_index, (helper.bindingAdapterPosition+1).toString())
        }
        helper.setText(R.id.item_tv_address, item.address)
        helper.setText(R.id.item_tv_time_avg, DateUtils.getRuleTime(item.avm?.avm_time, "yyyy年MM月") + "更新")
        val avm = item.avm
        if (avm != null) {
            val pic = helper.getView<TextView>(R.id.item_tv_price)
            // A range is shown only when both low and high are present; e.g. low "500k" and high
            // "600k" gives "500k - 600k". Otherwise avm_value is used, and failing that "--".
            if (!TextUtils.isEmpty(avm.low) && !TextUtils.isEmpty(avm.high)) {
                pic.text = String.format("%s - %s", avm.low, avm.high)
            } else if(!TextUtils.isEmpty(avm.avm_value)) {
                pic.text = avm.avm_value
            }else{
                pic.text = "--"
            }
            // Every branch sets the right-hand drawable, including the clearing branch, so a
            // reused view never keeps an earlier arrow.
            if (TextUtils.equals(avm.trend_monthly, "up")) {
                pic.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_up, 0)
            } else if (TextUtils.equals(avm.trend_monthly, "down")) {
                pic.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_down, 0)
            } else if (TextUtils.equals(avm.trend_monthly, "flat")) {
                pic.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_asset_flat, 0)
            } else {
                pic.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            val pic = helper.getView<TextView>(R.id.item_tv_price)
            pic.text = "--"
            pic.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
