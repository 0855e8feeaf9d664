/*
 * Holds an editable list of route entries, each with a start and an end address, and opens with
 * one blank entry. Each row binds two address autocomplete fields whose change events write the
 * address and coordinates back into that row's RouteAddressDisplay, or mark the coordinates with
 * ADDRESS_INVALID. When the adapter is attached to a RecyclerView, it installs a swipe-to-delete
 * ItemTouchHelper and, if no footer exists yet, adds a footer that appends a blank entry. Swiping
 * is turned off while one entry or none remains, so swiping cannot empty the list.
 */
package com.alrolix.merchant.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrolix.merchant.R
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteAddressDisplay
import com.alrolix.merchant.ui.weight.AddressAutoCompleteTextView
import com.alrolix.merchant.util.ViewUtil

class RouteAddressSettingAdapter : BaseQuickAdapter<RouteAddressDisplay, BaseViewHolder>(R.layout.item_route_address_setting) {

    init {
        // The list opens with one blank row to fill in.
        addData(RouteAddressDisplay())
    }

    /**
     * This callback only handles swipes: it sets no drag flags, and a swipe in either direction
     * removes the swiped entry from the adapter's data.
     */
    private class TouchCallback(private val baseQuickAdapter: BaseQuickAdapter<*, *>)
        : ItemTouchHelper.Callback() {

        // Header, load-more, footer and empty view types created by the adapter itself
        private fun isViewCreateByAdapter(viewHolder: RecyclerView.ViewHolder): Boolean {
            val viewType = viewHolder.itemViewType
            return viewType == 268435729
                    || viewType == 268436002
                    || viewType == 268436275
                    || viewType == 268436821
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // With one entry or none, both flags are 0, so data of size 1 cannot be swiped away.
            val onlyOne = this.baseQuickAdapter.data.size <= 1
            return if (isViewCreateByAdapter(viewHolder) || onlyOne) {
                makeMovementFlags(0, 0)
            } else {
                makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // No drag flags are set in getMovementFlags, so no move is ever accepted.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // NO_POSITION means the holder no longer maps to an adapter position, so nothing is
            // removed.
            if (position != RecyclerView.NO_POSITION) {
                this.baseQuickAdapter.data.removeAt(position)
                this.baseQuickAdapter.notifyItemRemoved(position)
                // This rebinds every row after the removed one, so titles taken from
                // adapterPosition are renumbered; for example, removing position 1 of 4 entries
                // rebinds the 2 rows now at 1 and 2.
                this.baseQuickAdapter.notifyItemRangeChanged(
                    position,
                    this.baseQuickAdapter.data.size - position
                )
            }
        }
    }

    /**
     * The helper is built on first access, which is the first attach, and then reused.
     */
    private val touchHelper by lazy {
        ItemTouchHelper(TouchCallback(this))
    }

    /**
     * Shows the stored address, then passes each later change event of the field to listener.
     */
    private fun setAddressChanged(
        addressTextView: AddressAutoCompleteTextView,
        address: String?,
        listener: (AddressAutoCompleteTextView.Address) -> Unit
    ) {
        addressTextView.setText(address)
        addressTextView.setOnAddressChangeListener {
            listener.invoke(it)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        touchHelper.attachToRecyclerView(recyclerView)

        // The check keeps a later attach from adding a second footer.
        if (!hasFooterLayout()) {
            val footerView = TextView(context)
            footerView.text = "+添加车辆"
            footerView.textSize = 17f
            footerView.gravity = Gravity.CENTER
            footerView.setTextColor(ContextCompat
                .getColor(context, R.color.colorTextPrimaryLight))
            footerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val padding = ViewUtil.dpToPx(context, 10)
            footerView.setPadding(padding, padding, padding, padding)
            // Each tap appends another blank entry, and convert numbers it after the existing
            // rows.
            footerView.setOnClickListener {
                addData(RouteAddressDisplay())
            }
            addFooterView(footerView)
        }
    }

    override fun convert(holder: BaseViewHolder, item: RouteAddressDisplay) {
        // The holder is marked not recyclable, so its views are not handed to another position
        // while this row uses them.
        holder.setIsRecyclable(false)
        // Titles are 1-based from the holder position; for example, position 0 shows 车辆1.
        holder.setText(R.id.tv_title,
            "车辆${holder.adapterPosition + 1}")

        setAddressChanged(
            holder.getView(R.id.et_start_address),
            item.startAddress
        ) {
            // Only a status-4 event stores the new address text and coordinates. Any other status
            // keeps the old text but sets both coordinates to ADDRESS_INVALID.
            if (it.status == 4) {
                item.startAddress = it.address
                item.startLat = it.lat
                item.startLng = it.lng
            } else {
                item.startLat = ADDRESS_INVALID
                item.startLng = ADDRESS_INVALID
            }
        }
        setAddressChanged(
            holder.getView(R.id.et_end_address),
            item.endAddress
        ) {
            // The end address follows the same rule as the start address.
            if (it.status == 4) {
                item.endAddress = it.address
                item.endLat = it.lat
                item.endLng = it.lng
            } else {
                item.endLat = ADDRESS_INVALID
                item.endLng = ADDRESS_INVALID
            }
        }
    }

    companion object {
        // Out of the valid lat/lng range, marks an address as not usable
        const val ADDRESS_INVALID = 360.0
    }
}
