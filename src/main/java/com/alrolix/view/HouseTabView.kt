/*
 * A horizontal RecyclerView of house tabs. The first setTabs call creates a HouseTabAdapter,
 * attaches it and forwards item taps by position to the stored OnItemClickListener. Later setTabs
 * calls only swap new tabs into that adapter. setSelectTab and setTabs both act through the
 * adapter field. Until setTabs or setAdapter fills that field, setSelectTab does nothing.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.house.adapter.HouseTabAdapter
import com.alrolix.baseutils.listener.OnItemClickListener
import com.alrolix.pulltorefresh.MyRecyclerView

class HouseTabView : MyRecyclerView {
    private var listener: OnItemClickListener? = null
    private var adapter: HouseTabAdapter? = null

    constructor(context: Context?) : super(context) {
        setHorizontal()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setHorizontal()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setHorizontal()
    }

    fun getAdapter_4(): HouseTabAdapter? {
        return adapter;
    }

    fun getListener(): OnItemClickListener? {
        return listener;
    }

    /**
     * Only stores the field used by setTabs and setSelectTab; it does not attach the adapter to
     * the list for display.
     */
    fun setAdapter(adapter: HouseTabAdapter?) {
        this.adapter = adapter
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * This has the same effect as setListener with a non-null value.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The selection is updated and redrawn before the scroll. An exception from
     * notifyDataSetChanged is printed, and the scroll still runs.
     */
    fun setSelectTab(index: Int) {
        adapter?.apply {
            updateSelectTab(index)
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            scrollToPositionWithOffset(index)
        }
    }


    @JvmOverloads
    fun setTabs(tabs: List<HouseTabBean>, isFresh: Boolean = false) {
        if (adapter == null) {
            adapter = HouseTabAdapter(tabs, isFresh)
            // The listener field is read at tap time, so a listener set after setTabs still
            // receives taps. While the field is null, taps are ignored.
            adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    if (listener != null) {
                        listener!!.onItemClick(position)
                    }
                }
            }
            // attach to the RecyclerView, not the field setter above
            setAdapter(adapter as RecyclerView.Adapter<*>?)
        } else {
            // The existing adapter is reused, so isFresh has an effect only on the call that
            // creates the adapter.
            adapter!!.setNewData(tabs)
        }
    }
}
