/*
 * Shows each VaccineBean as a row with name, address and a km distance from a reference point
 * stored in the adapter. The call and location buttons are registered as child clicks, so the
 * adapter's child-click listener receives their taps.
 */
package com.alrolix.activity.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.VaccineBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.MapUtils

class VaccineAdapter(list: MutableList<VaccineBean>) : BaseQuickAdapter<VaccineBean, AlrolixViewHolder>(R.layout.item_vaccine, list) {

    /**
     * Stays 0.0 until updateLocation runs, so distances bound before then are measured from 0,0.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0

    override fun convert(helper: AlrolixViewHolder, bean: VaccineBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        helper.setText(R.id.item_tv_address, bean.address)
        helper.setText(R.id.item_tv_distance, "距离" + MapUtils.distance
        (lat.toString(), lng.toString(), bean.lat.toString(), bean.lng.toString()) + "km")
        helper.addOnClickListener(R.id.item_btn_call)
        helper.addOnClickListener(R.id.item_btn_location)
    }

    /**
     * Only stores the point: rows already bound keep their old distance until they are rebound,
     * for example by notifyDataSetChanged.
     */
    fun updateLocation(lat: Double, lng: Double) {
        this.lat = lat
        this.lng = lng
    }

}
