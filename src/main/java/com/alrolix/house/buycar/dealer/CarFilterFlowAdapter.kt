/*
 * Turns each filter pair into a tag view inside a FlowLayout. It shows only the pair's second
 * element, the label, and the first element is left to callers that keep the data list.
 */
package com.alrolix.house.buycar.dealer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.alrolix.flowlayout.FlowLayout
import com.alrolix.flowlayout.TagAdapter
import com.alrolix.house.R
import com.alrolix.view.HouseFilterFlowView

class CarFilterFlowAdapter(
    private val mContext: Context
    , datas: List<Pair<String, String>>?
) : TagAdapter<Pair<String, String>>(datas) {

    override fun getView(
        parent: FlowLayout?
        , position: Int
        , bean: Pair<String, String>
    ): View {
        // attachToRoot is false because the FlowLayout adds the returned view itself; parent is
        // passed only so the layout params resolve.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_house_filter_flow
            , parent
            , false
        )
        (view.findViewById<HouseFilterFlowView>(R.id.house_filter_flow_item_tv)).text = bean.second
        return view
    }
}
