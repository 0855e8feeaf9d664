/*
 * Shows each stop of a route detail as a row with a 1-based index, an address and a nested list of
 * its parcels. All nested lists share one view pool, so parcel rows can be reused across stops.
 */
package com.alrolix.merchant.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteDetailDisplay

class RouteSingleAdapter :
    BaseQuickAdapter<RouteDetailDisplay.AddressParcel, BaseViewHolder>(R.layout.item_route_single) {
    private val parcelViewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: RouteDetailDisplay.AddressParcel) {
        // The index is taken from the adapter position at bind time, so position 0 shows "1".
        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tv_address, item.address)

        holder.getView<RecyclerView>(R.id.rv_parcel).let {
            // The nested adapter is installed only the first time a row view is bound. Later binds
            // reuse it and only replace its list, and the cast below depends on this branch having
            // run.
            if (it.adapter == null) {
                it.setRecycledViewPool(parcelViewPool)
                it.adapter = ParcelAdapter()
            }
            (it.adapter as ParcelAdapter).setList(item.parcels)
        }
    }

    inner class ParcelAdapter :
        BaseQuickAdapter<RoutePlanDetail.Order, BaseViewHolder>(R.layout.item_route_single_parcel) {
        override fun convert(holder: BaseViewHolder, item: RoutePlanDetail.Order) {
            holder.setText(R.id.tv_parcel_id, item.name)
            holder.setText(R.id.tv_label, item.tag)
            // The quantity is wrapped in a count phrase, so a quantity of 3 shows "共3件商品".
            holder.setText(R.id.tv_goods_count, "共${item.quantity}件商品")
        }
    }
}
