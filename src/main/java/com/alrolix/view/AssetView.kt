/*
 * Binds one tracked property to a small card: its address, the month of its valuation, a value
 * range or single value, and a trend icon beside the value. Each of the three constructors
 * inflates the same layout into this FrameLayout and looks up the three text views. The lateinit
 * fields are therefore set whichever way the view is created, before setData can use them.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R

class AssetView : FrameLayout {

    private lateinit var tv_label: TextView
    private lateinit var tv_address: TextView
    private lateinit var tv_date: TextView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_asset, this)
        tv_date = findViewById(R.id.asset_view_tv_date)
        tv_label = findViewById(R.id.asset_view_tv_label)
        tv_address = findViewById(R.id.asset_view_tv_address)
    }

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_asset, this)
        tv_date = findViewById(R.id.asset_view_tv_date)
        tv_label = findViewById(R.id.asset_view_tv_label)
        tv_address = findViewById(R.id.asset_view_tv_address)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_asset, this)
        tv_date = findViewById(R.id.asset_view_tv_date)
        tv_label = findViewById(R.id.asset_view_tv_label)
        tv_address = findViewById(R.id.asset_view_tv_address)
    }

    /**
     * A null bean leaves everything as it was.
     */
    fun setData(bean: HouseTrackListBean?) {
        if (bean == null) return

        tv_address.text = bean.address
        val avm = bean.avm
        // When avm is null, only the address changes, and the date, label and icon keep whatever
        // they showed before.
        if (avm != null) {
            // avm_time is formatted with a year-and-month pattern and put into the "%s更新"
            // template.
            tv_date.text = String.format("%s更新", DateUtils.getRuleTime(avm.avm_time, "yyyy年MM月"))

            when {
                // Priority order: both low and high give a range, so low "500k" and high "600k"
                // show "500k - 600k". If only one of them is present, the code falls through to
                // avm_value, and "--" is shown when that is empty too.
                !TextUtils.isEmpty(avm.low) && !TextUtils.isEmpty(avm.high) -> tv_label.text = String.format("%s - %s",
                        avm.low, avm.high)
                !TextUtils.isEmpty(avm.avm_value) -> tv_label.text = avm.avm_value
                else -> tv_label.text = "--"
            }

            when {
                // The trend icon goes in the end (right) drawable slot. TextUtils.equals accepts
                // null, so a null or unrecognised trend_monthly clears the icon.
                TextUtils.equals(avm.trend_monthly, "up") -> tv_label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        com.nzme.uikit.R.mipmap.icon_asset_up, 0)
                TextUtils.equals(avm.trend_monthly, "down") -> tv_label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        com.nzme.uikit.R.mipmap.icon_asset_down, 0)
                TextUtils.equals(avm.trend_monthly, "flat") -> tv_label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        com.nzme.uikit.R.mipmap.icon_asset_flat, 0)
                else -> tv_label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
