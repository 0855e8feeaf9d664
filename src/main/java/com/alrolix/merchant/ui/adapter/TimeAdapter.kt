/*
 * Serves a one-item Filterable adapter whose only view is a wheel time picker, with hour and
 * minute as the shared state. The setters push values into the wheel once it exists. A wheel
 * selection writes both values back and fires an item click on the parent, so a listener can read
 * getItem.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import com.alrolix.merchant.ui.weight.wheel.WheelTimeView
import com.alrolix.merchant.util.Format

class TimeAdapter : BaseAdapter(), Filterable {
    /**
     * The wheel is created lazily in getView because it needs the parent's context. Until then,
     * the setters only store their values.
     */
    private var wheelTimeView: WheelTimeView? = null

    var hour: Int = 0
        set(value) {
            field = value
            wheelTimeView?.setHour(value)
        }

    var minute: Int = 0
        set(value) {
            field = value
            wheelTimeView?.setMinute(value)
        }

    private var onCancelListener: WheelTimeView.OnCancelListener? = null
    /**
     * The filter is a no-op that returns empty results and publishes nothing, so constraint text
     * never changes the single item.
     */
    private val filterInstance by lazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?) = FilterResults()
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {}
        }
    }

    override fun getFilter() = filterInstance

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (wheelTimeView == null) {
            wheelTimeView = WheelTimeView(parent.context).apply {
                setOnWheelTimeListener(object : WheelTimeView.OnWheelTimeListener {
                    override fun onSelection(hour: CharSequence, minute: CharSequence) {
                        // Values are read back from the wheel's getters, not from the callback's
                        // CharSequence arguments.
                        this@TimeAdapter.hour = this@apply.getHour()
                        this@TimeAdapter.minute = this@apply.getMinute()
                        (parent as? AdapterView<*>)?.performItemClick(convertView, 0, getItemId(0))
                    }
                })
                // The cancel listener is copied only when the wheel is created, so
                // setOnCancelListener must be called before the first getView.
                setOnCancelListener(this@TimeAdapter.onCancelListener)
            }
        }
        // The stored values are reapplied on every call, keeping the wheel in step with the
        // fields.
        wheelTimeView!!.apply {
            setHour(this@TimeAdapter.hour)
            setMinute(this@TimeAdapter.minute)
        }
        // A recycled convertView is returned as-is, and the wheel is returned only when none is
        // given.
        return convertView ?: wheelTimeView!!
    }


    fun setOnCancelListener(onCancelListener: WheelTimeView.OnCancelListener) {
        this.onCancelListener = onCancelListener
    }

    /**
     * The position is ignored; each part passes through Format.number and the parts are joined
     * with a colon.
     */
    override fun getItem(position: Int): String = "${Format.number(hour)}:${Format.number(minute)}"

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = 1
}
