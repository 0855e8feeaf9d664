/*
 * Backs a list or drop-down of text rows, and can put one loading row in place of all items. While
 * loading, the count is 1 and no item is returned; adding or setting items ends the loading state
 * and refreshes. Rows show an item's display() if it implements the nested interface, else its
 * toString(). The filter never narrows the list and only turns a chosen item into text.
 */
package com.alrolix.merchant.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView
import com.alrolix.merchant.R

/**
 * Shows a single loading row while loading, otherwise one text row per item.
 *
 * @param T items implementing [Display] are shown via Display.display
 */
class LoadingAdapter<T> : BaseAdapter(), Filterable {

    /**
     * While true, getCount, getItem and getView ignore the items entirely.
     */
    private var showLoading = false
    /**
     * Created lazily from the first parent's context, then reused for every row.
     */
    private var inflater: LayoutInflater? = null

    interface Display {
        fun display(): String
    }

    @JvmField
    val items: MutableList<T> = mutableListOf()

    /**
     * performFiltering returns empty results and publishResults does nothing, so the shown items
     * are never changed by filtering.
     */
    private val customFilter: Filter by lazy { object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }

        override fun convertResultToString(resultValue: Any?): CharSequence {
            return when (resultValue) {
                is Display -> resultValue.display()
                else -> super.convertResultToString(resultValue)
            }
        }
    } }

    /**
     * A null collection adds nothing, but loading is still switched off and the view refreshed, so
     * it can end the loading row with no new data.
     */
    fun addItems(items: Collection<T>?) {
        items?.apply {
            this@LoadingAdapter.items.addAll(this)
        }
        showLoading = false
        notifyDataSetChanged()
    }

    fun showLoading() {
        // The guard skips a redundant refresh when the loading row is already shown.
        if (!showLoading) {
            showLoading = true
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return if (showLoading) {
            1
        } else {
            items.size
        }
    }

    override fun getItem(position: Int): T? {
        return if (showLoading) {
            null
        } else {
            items[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        inflater = inflater ?: LayoutInflater.from(parent.context)
        val view: View = if (showLoading) {
            inflater!!.inflate(R.layout.item_loading, parent, false)
        } else {
            when {
                // A recycled ProgressBar cannot be used as a text row, so a new text view is
                // inflated in its place.
                convertView == null || convertView is ProgressBar ->
                    inflater!!.inflate(R.layout.item_text, parent, false)
                else -> convertView
            }
        }

        if (!showLoading) {
            (view as TextView).text = getItem(position).let {
                if (it is Display) it.display() else it.toString()
            }
        }
        return view
    }

    /**
     * Clears first so the result holds only the given items; addItems then ends loading.
     */
    fun setItems(items: Collection<T>?) {
        this.items.clear()
        addItems(items)
    }

    /**
     * Drop-down rows use the same views as the main rows.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getFilter(): Filter {
        return customFilter
    }

    fun getItems(): List<T> {
        return items
    }
}
