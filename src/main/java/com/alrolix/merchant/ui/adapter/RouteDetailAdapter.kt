/*
 * Shows a route's stops as nested lists: each address row hosts a RecyclerView of consignees, and
 * each consignee row hosts a RecyclerView of parcels. The inner adapters are inner classes, so
 * their click handlers forward to the outer adapter's two listener fields, which callers set
 * through the two setters. Each nested RecyclerView gets its adapter on its first bind, and later
 * binds only replace the list. All consignee lists share one view pool, and all parcel lists share
 * another.
 */
package com.alrolix.merchant.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailConsigneeDisplay

class RouteDetailAdapter : BaseQuickAdapter<RouteTaskDetailAddressDisplay, BaseViewHolder>(R.layout.item_route_detail) {
    /**
     * The listener receives the clicked child view's id and the consignee; while it is null, these
     * clicks do nothing.
     */
    private var onConsigneeItemClickListener: ((Int, RouteTaskDetailConsigneeDisplay) -> Unit)? = null
    private var onParcelItemClickListener: ((PickTaskDetail.TaskParcel) -> Unit)? = null
    /**
     * Every consignee RecyclerView shares this pool, so item views can be reused across address
     * rows.
     */
    private val consigneeViewPool = RecyclerView.RecycledViewPool()
    private val parcelViewPool = RecyclerView.RecycledViewPool()

    init {
        // Registers the navigation icon for the base adapter's item-child click handling.
        addChildClickViewIds(R.id.iv_navigation)
    }

    fun setOnConsigneeItemClickListener(listener: ((childId: Int, item: RouteTaskDetailConsigneeDisplay) -> Unit)?) {
        this.onConsigneeItemClickListener = listener
    }

    fun setOnParcelItemClickListener(listener: ((item: PickTaskDetail.TaskParcel) -> Unit)?) {
        this.onParcelItemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: RouteTaskDetailAddressDisplay) {
        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tv_address, item.address)
        val parcelCount = item.parcelCount
        // The summary line is hidden for one parcel or none. For example, 2 consignees with
        // parcelCount 3 shows 共包含 2 个收货人，3 个包裹.
        holder.setGone(R.id.tv_tips, parcelCount <= 1)
        holder.setText(R.id.tv_tips,
            "共包含 ${item.consignees.size}" +
                    " 个收货人，" +
                    "${parcelCount} 个包裹"
        )

        val recyclerView = holder.getView(R.id.rv_consignee) as RecyclerView
        // The adapter is created only the first time this view is bound; a rebound holder keeps it
        // and only gets the new list.
        if (recyclerView.adapter == null) {
            recyclerView.setRecycledViewPool(consigneeViewPool)
            recyclerView.adapter = ConsigneeAdapter()
        }
        val consigneeAdapter = recyclerView.adapter as ConsigneeAdapter
        consigneeAdapter.setList(item.consignees)
    }

    inner class ConsigneeAdapter : BaseQuickAdapter<RouteTaskDetailConsigneeDisplay, BaseViewHolder>(R.layout.item_route_detail_consignee) {
        init {
            // Call, message and pick-complete taps are reported with the view id, so one callback
            // can tell the three apart.
            addChildClickViewIds(
                R.id.tv_call,
                R.id.tv_message,
                R.id.tv_pick_complete
            )
            setOnItemChildClickListener { _, view, position ->
                onConsigneeItemClickListener?.invoke(view.id, getItem(position))
            }
        }

        override fun convert(holder: BaseViewHolder, item: RouteTaskDetailConsigneeDisplay) {
            holder.setText(R.id.tv_consignee, "${item.consignee} ${item.phone}")
            // The remark line is hidden when the note is null or empty.
            holder.setGone(R.id.tv_address_remark, item.note.isNullOrEmpty())
            holder.setText(R.id.tv_address_remark,
                "地址备注 ：${item.note}")
            // Status 1 hides the pick-complete button, and status 0 hides the done text and icon;
            // any other value shows all three.
            holder.setGone(R.id.tv_pick_complete, item.status == 1)
            holder.setGone(R.id.tv_done_pick, item.status == 0)
            holder.setGone(R.id.iv_done, item.status == 0)
            val recyclerView = holder.getView(R.id.rv_parcel) as RecyclerView
            // The parcel adapter is created on the first bind and shares parcelViewPool with every
            // other parcel list.
            if (recyclerView.adapter == null) {
                recyclerView.setRecycledViewPool(parcelViewPool)
                val parcelAdapter = ParcelAdapter()
                parcelAdapter.setOnItemChildClickListener(parcelAdapter.onItemChildClickListener)
                recyclerView.adapter = parcelAdapter
            }
            val adapter = recyclerView.adapter as ParcelAdapter
            adapter.setList(item.parcels)
        }
    }

    inner class ParcelAdapter : BaseQuickAdapter<PickTaskDetail.TaskParcel, BaseViewHolder>(R.layout.item_route_detail_parcel) {
        init {
            // A tap on a whole parcel row goes to onParcelItemClickListener with that parcel.
            setOnItemClickListener { _, _, position ->
                onParcelItemClickListener?.invoke(getItem(position))
            }
        }

        override fun convert(holder: BaseViewHolder, item: PickTaskDetail.TaskParcel) {
            holder.setText(R.id.tv_parcel_id, item.name)
            holder.setText(R.id.tv_label, item.tag)
            holder.setText(R.id.tv_goods_count,
                "共${item.quantity}件商品")
            // The delivery note is hidden when it is null or empty.
            holder.setGone(R.id.tv_delivery_note, item.deliveryNote.isNullOrEmpty())
            holder.setText(R.id.tv_delivery_note,
                "配送备注 ：${item.deliveryNote}")
        }
    }
}
