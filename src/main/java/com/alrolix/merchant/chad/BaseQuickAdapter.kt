/*
 * Feeds a RecyclerView from a mutable list: getItemCount and getItemViewType lay positions out as
 * data rows, then one footer container row, then one paging row, or a single empty-view row that
 * replaces them all. onCreateViewHolder builds or reuses the view for each type and wires clicks
 * only on data rows, and onBindViewHolder lets the paging module start the next load before
 * handing data rows to the subclass's convert. Each data-changing method pairs its edit with a
 * notify call, with a full refresh wherever the empty row may appear or vanish. The paging module
 * exists only when the subclass implements LoadMoreModule.
 */
package com.alrolix.merchant.chad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.chad.listener.OnItemClickListener
import com.alrolix.merchant.chad.module.BaseLoadMoreModule
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.util.getItemView
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * List adapter of the merchant module: one row layout, data rows, then an optional footer
 * container and paging row; an empty view replaces them all while the data is empty.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: List<T>? = null
) : RecyclerView.Adapter<VH>() {

    /**
     * View types of the fixed rows; isFixedViewType tells them apart from the types given by
     * getDefItemViewType.
     */
    companion object {
        const val EMPTY_VIEW = 0x10000555
        const val FOOTER_VIEW = 0x10000333
        const val LOAD_MORE_VIEW = 0x10000222
    }

    /**
     * Data rows start at position 0, so a data index is also its adapter position; setDiffNewData
     * swaps in the caller's list itself.
     */
    var data: MutableList<T> = data?.toMutableList() ?: arrayListOf()
        internal set

    private var emptyLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var useEmpty = true
    /**
     * Goes through setUseEmpty, so turning the empty view on or off also refreshes the list when
     * that changes what is shown.
     */
    @set:JvmName("assignUseEmpty")
    var isUseEmpty: Boolean
        get() = useEmpty
        set(value) = setUseEmpty(value)
    private var diffCallback: DiffUtil.ItemCallback<T>? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    val onItemChildClickListener: OnItemChildClickListener? get() = mOnItemChildClickListener
    /**
     * Ordered and without duplicates; read only when a holder is created, so ids added later reach
     * only holders created afterwards.
     */
    private val childClickViewIds = LinkedHashSet<Int>()
    private var mRecyclerView: RecyclerView? = null

    val recyclerViewOrNull: RecyclerView? get() = mRecyclerView
    /**
     * Throws unless the adapter is attached, and context does too; recyclerViewOrNull is the form
     * that can be called at any time.
     */
    val recyclerView: RecyclerView
        get() = mRecyclerView ?: throw IllegalStateException("Adapter is not attached to a RecyclerView")
    val context: Context get() = recyclerView.context

    /**
     * The type check sees the subclass, so every adapter that implements LoadMoreModule gets its
     * module here and no other adapter does.
     */
    private var mLoadMoreModule: BaseLoadMoreModule? = if (this is LoadMoreModule) BaseLoadMoreModule(this) else null
    val loadMoreModule: BaseLoadMoreModule
        get() = mLoadMoreModule ?: throw IllegalStateException("Please implement LoadMoreModule first")

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    protected open fun getDefItemCount(): Int = data.size

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    /**
     * The empty row shows only when all three hold: it is enabled, a view has been set, and there
     * is no data.
     */
    fun hasEmptyView(): Boolean = useEmpty && emptyLayout?.childCount ?: 0 > 0 && data.isEmpty()

    fun hasFooterLayout(): Boolean = footerLayout?.childCount ?: 0 > 0

    private fun hasLoadMore(): Boolean = mLoadMoreModule?.hasLoadMoreView() == true

    /**
     * Example: 5 data rows with a footer and the paging row give 7; with no data and an empty view
     * set, the count is 1.
     */
    override fun getItemCount(): Int {
        if (hasEmptyView()) return 1
        return getDefItemCount() + (if (hasFooterLayout()) 1 else 0) + (if (hasLoadMore()) 1 else 0)
    }

    /**
     * With 5 data rows and a footer, position 5 is the footer and 6 the paging row; without a
     * footer, position 5 is already the paging row.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        val count = getDefItemCount()
        return when {
            position < count -> getDefItemViewType(position)
            position == count && hasFooterLayout() -> FOOTER_VIEW
            else -> LOAD_MORE_VIEW
        }
    }

    private fun isFixedViewType(type: Int) = type == EMPTY_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    /**
     * The empty and footer layouts are single views, held by one holder at a time; the !! holds
     * because these types are only returned while the layout exists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view: View = when (viewType) {
            EMPTY_VIEW -> detach(emptyLayout!!)
            FOOTER_VIEW -> detach(footerLayout!!)
            // The paging row is built in code; tapping it asks the module to retry after a failed
            // load.
            LOAD_MORE_VIEW -> TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = android.view.Gravity.CENTER
                setPadding(0, 30, 0, 30)
                setOnClickListener { mLoadMoreModule?.onFooterClick() }
            }
            else -> parent.getItemView(layoutResId)
        }
        val holder = createBaseViewHolder(view)
        // Fixed rows skip the subclass hooks and the click listeners, so item clicks only ever
        // report data positions.
        if (!isFixedViewType(viewType)) {
            initViewHolder(holder, viewType)
            bindViewClickListener(holder)
            onItemViewHolderCreated(holder, viewType)
        }
        return holder
    }

    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    /** Also the place a subclass sets up a new holder before onItemViewHolderCreated. */
    protected open fun initViewHolder(viewHolder: VH, viewType: Int) {}

    private fun bindViewClickListener(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            // A holder being removed has no position; such clicks are dropped instead of reporting
            // a stale row.
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.let { child ->
                if (!child.isClickable) child.isClickable = true
                child.setOnClickListener { v ->
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) mOnItemChildClickListener?.onItemChildClick(this, v, position)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder.itemViewType) {
            EMPTY_VIEW, FOOTER_VIEW -> {}
            LOAD_MORE_VIEW -> (holder.itemView as TextView).text = mLoadMoreModule?.footerText()
            else -> {
                // Runs before convert so that binding the last row asks the module for the next
                // page.
                mLoadMoreModule?.autoLoadMore(position)
                convert(holder, getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // An empty payload means a full bind, and fixed rows always take the full path.
        if (payloads.isEmpty() || isFixedViewType(holder.itemViewType)) {
            onBindViewHolder(holder, position)
            return
        }
        convert(holder, getItem(position), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    open fun getItem(position: Int): T = data[position]

    fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    /**
     * Matches with equals, so for data classes the first row with equal fields wins; returns -1
     * when absent or the data is empty.
     */
    fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    open fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    open fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener? = onItemClickListener

    fun setEmptyView(emptyView: View) {
        // One container is reused, and removeAllViews keeps it to a single empty view.
        val layout = emptyLayout ?: LinearLayout(emptyView.context).also { emptyLayout = it }
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.removeAllViews()
        // Taken from any earlier parent, since a view can be in only one parent.
        detach(emptyView)
        layout.addView(emptyView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        notifyDataSetChanged()
    }

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        // Needs the attached RecyclerView as parent for inflation; before attaching, nothing
        // happens.
        recyclerViewOrNull?.let { setEmptyView(it.getItemView(layoutResId)) }
    }

    fun setUseEmpty(isUseEmpty: Boolean) {
        val old = hasEmptyView()
        useEmpty = isUseEmpty
        // Refreshes only when the empty row actually appears or disappears.
        if (old != hasEmptyView()) notifyDataSetChanged()
    }

    fun addFooterView(view: View): Int {
        val layout = footerLayout ?: LinearLayout(view.context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = it
        }
        layout.addView(view)
        notifyDataSetChanged()
        // Returns the new view's index in the footer, e.g. 0 for the first footer added.
        return layout.childCount - 1
    }

    open fun setList(list: Collection<T>?) {
        // Passing the adapter's own list keeps its rows instead of clearing them; null or empty
        // leaves no rows.
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        }
        // A new list also ends any load in progress, so the paging row can fetch again.
        mLoadMoreModule?.loadMoreComplete()
        notifyDataSetChanged()
    }

    open fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        // Starting from empty, a full refresh is needed: the single empty row becomes data rows,
        // which the insert calls cannot express.
        if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, newData.size)
    }

    open fun addData(item: T) {
        data.add(item)
        // Same reason as above: the first item replaces the empty row.
        if (data.size == 1) notifyDataSetChanged() else notifyItemInserted(data.size - 1)
    }

    open fun setData(index: Int, item: T) {
        // Indexes past the end are ignored rather than thrown.
        if (index >= data.size) return
        data[index] = item
        notifyItemChanged(index)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position)
        // Once the last row is gone, the full refresh lets the empty row come back.
        if (data.isEmpty()) notifyDataSetChanged()
    }

    fun setDiffCallback(diffCallback: DiffUtil.ItemCallback<T>) {
        this.diffCallback = diffCallback
    }

    /** Replaces the data and dispatches the difference from the diff callback. */
    fun setDiffNewData(list: MutableList<T>?) {
        val callback = diffCallback
        val newList = list ?: arrayListOf()
        // Without a callback, with the empty row showing, or with an empty new list, it falls back
        // to setList instead of diffing.
        if (callback == null || hasEmptyView() || newList.isEmpty()) {
            setList(newList)
            return
        }
        val old = data
        // The diff is computed synchronously on the calling thread, comparing the old rows with
        // the new list by the item callback.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(old[o]!!, newList[n]!!)
            override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(old[o]!!, newList[n]!!)
        })
        // Data must be swapped before dispatching, so the resulting binds read the new rows.
        data = newList
        result.dispatchUpdatesTo(this)
    }
}
