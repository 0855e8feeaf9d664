/*
 * Shows route stops as address rows, each holding a nested list of the parcels for that address.
 * One RecycledViewPool owned by the outer adapter is shared by every nested list, so parcel row
 * views can move between them.
 */
package com.alrolix.merchant.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RoutePreviewAddressDisplay

class RouteAddressAdapter :
    BaseQuickAdapter<RoutePreviewAddressDisplay, BaseViewHolder>(R.layout.item_route_address) {

    private val viewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: RoutePreviewAddressDisplay) {
        holder.setText(R.id.tv_address, item.address)
        val rv: RecyclerView = holder.getView(R.id.rv_parcel)

        // A recycled holder already has its nested adapter, so setup runs once per holder and
        // later binds only swap the parcel list.
        if (rv.adapter == null) {
            rv.setRecycledViewPool(viewPool)
            rv.adapter = ParcelAdapter()
        }
        (rv.adapter as ParcelAdapter).setList(item.parcels)
    }


    inner class ParcelAdapter :
        BaseQuickAdapter<RouteParcel, BaseViewHolder>(R.layout.item_route_address_parcel) {

        override fun convert(holder: BaseViewHolder, item: RouteParcel) {
            // Each label is fixed text joined with the parcel's name, tag or quantity.
            holder.setText(R.id.tv_parcel_id, "包裹ID：" + item.name)
            holder.setText(R.id.tv_label, "包裹标签：" + item.tag)
            holder.setText(R.id.tv_goods_count, "共" + item.quantity + "件商品")
        }
    }
}
