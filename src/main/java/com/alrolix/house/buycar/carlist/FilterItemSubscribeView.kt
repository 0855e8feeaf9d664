/*
 * A ConstraintLayout that inflates a RecyclerView of items and four text views, then sorts how the
 * items fill a FlexboxLayoutManager into STATE values and reports each change to a
 * StateChangeListener. setAdapter installs the adapter, a wrapping flexbox manager unless another
 * one is passed, and a listener for child attach and detach. As items are added, that listener
 * moves the state forward through NO_ITEM, SINGLE_LINE, IN_CAPACITY and CAN_EXPAND, and as they
 * are removed it moves the state back. The expand text view switches between CAN_EXPAND (clamped
 * to shrinkLines) and CAN_SHRINK (no limit). Both paths cast the layout manager to
 * FlexboxLayoutManager, so they require one.
 */
package com.alrolix.house.buycar.carlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.alrolix.house.R

class FilterItemSubscribeView : ConstraintLayout {
    private lateinit var itemRecyclerView: RecyclerView
    lateinit var subscribeTv: TextView
    lateinit var expandTv: TextView
    lateinit var resetTv: TextView
    lateinit var hintTv: TextView

    /** 展开状态 高度是否超过shrinkLines */
    var shrinkLines: Int = 2

    /** 记录展开的监听 */
    var stateChangeListener: StateChangeListener? = null

    /** item的填充状态 */
    var state: STATE = STATE.NO_ITEM

    /**
     * Stays true until the items first overflow shrinkLines; the list is clamped automatically
     * only on that first overflow.
     */
    var isInit = true

    /** item的填充状态 */
    enum class STATE {
        //无item
        NO_ITEM,

        //item填充在单行内
        SINGLE_LINE,

        //item填充总宽度超接近或者超过布局宽度
        IN_CAPACITY,

        //item填充总高度超过shrinkLines的值  关闭
        CAN_SHRINK,

        //item填充总高度超过shrinkLines的值  展开
        CAN_EXPAND
    }

    interface StateChangeListener {
        //item超过限定行数
        fun onCanShrink()

        //item超没有超过限定行数 以下三种调用顺序如下
        //无item -> 填充单行内 -> 填充宽度超过展示范围或者接近 -> 填充只剩一点点空间

        fun onNoItem()

        fun onSingleLine()

        fun onInCapacity()

        /**
         * Called whenever the list gets clamped to shrinkLines rows, whether from the attach
         * listener or from the expand toggle.
         */
        fun onCanExpand()
    }

    /**
     * Every callback is a no-op, so subclasses override only the ones they need.
     */
    open class DefaultStateChangeListener : StateChangeListener {
        override fun onCanShrink() {

        }

        override fun onNoItem() {

        }

        override fun onSingleLine() {

        }

        override fun onInCapacity() {

        }

        override fun onCanExpand() {

        }
    }

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        // Because this view is passed as the root, the layout's children are attached to this view
        // and the returned view is this view.
        val view = LayoutInflater.from(context).inflate(R.layout.buycar_filter_subscribe, this)
        itemRecyclerView = view.findViewById(R.id.item_rv)
        subscribeTv = view.findViewById(R.id.subscribe_tv)
        expandTv = view.findViewById(R.id.expand_tv)
        resetTv = view.findViewById(R.id.reset_tv)
        hintTv = view.findViewById(R.id.hint_tv)
        initView()
    }

    private fun initView() {
        expandTv.setOnClickListener {
            // CAN_EXPAND means the list is clamped, so a tap lifts the limit (-1 means no line
            // limit); the state changes at once, while maxLine changes on the posted runnable.
            if (state == STATE.CAN_EXPAND) {
                stateChangeListener?.onCanShrink()
                itemRecyclerView.post {
                    (itemRecyclerView.layoutManager as FlexboxLayoutManager).maxLine = -1
                }
                state = STATE.CAN_SHRINK
            } else {
                stateChangeListener?.onCanExpand()
                itemRecyclerView.post {
                    (itemRecyclerView.layoutManager as FlexboxLayoutManager).maxLine = shrinkLines
                }
                state = STATE.CAN_EXPAND
            }
        }
    }

    fun addItemDecoration(itemDecoration: DividerItemDecoration) {
        itemRecyclerView.addItemDecoration(itemDecoration)
    }

    fun setAdapter(
        adapter: RecyclerView.Adapter<*>,
        layoutManager: RecyclerView.LayoutManager? = null
    ) {
        itemRecyclerView.adapter = adapter
        // The default manager allows unlimited lines, wraps items, packs them to the start and
        // stretches them across each line.
        itemRecyclerView.layoutManager = layoutManager ?: run {
            FlexboxLayoutManager(context).apply {
                maxLine = Int.MAX_VALUE
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.STRETCH
            }
        }
        // The state comes from flexLinesInternal at each attach or detach, and each attach
        // advances the state by at most one step.
        itemRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val manager: FlexboxLayoutManager = itemRecyclerView.layoutManager as FlexboxLayoutManager
                if (state == STATE.NO_ITEM) { //没有item-->填充一个item
                    state = STATE.SINGLE_LINE
                    stateChangeListener?.onSingleLine()
                } else if (manager.flexLinesInternal.size > 1 && state == STATE.SINGLE_LINE) { //单行-->跨行
                    state = STATE.IN_CAPACITY
                } else if (manager.flexLinesInternal.size > shrinkLines && state == STATE.IN_CAPACITY) {
                    state = STATE.CAN_EXPAND
                    stateChangeListener?.onCanExpand()
                    if (isInit) {
                        isInit = false
                        // Posted so that maxLine changes after the current layout pass.
                        itemRecyclerView.post(Runnable { manager.maxLine = shrinkLines })
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val manager: FlexboxLayoutManager = itemRecyclerView.layoutManager as FlexboxLayoutManager
                // adapter here is the parameter passed to setAdapter.
                if (adapter.itemCount == 0) {
                    state = STATE.NO_ITEM
                    stateChangeListener?.onNoItem()
                } else if (manager.flexLinesInternal.size == 1 && state != STATE.SINGLE_LINE) { //跨行-->单行
                    state = STATE.SINGLE_LINE
                    stateChangeListener?.onSingleLine()
                } else {
                    if (state == STATE.IN_CAPACITY) {
                        return
                    }
                    // The state stays CAN_EXPAND if any visible child's right edge passes the
                    // RecyclerView's width; otherwise it drops back to IN_CAPACITY.
                    if (state == STATE.CAN_EXPAND) {
                        val childCount = itemRecyclerView.childCount
                        for (i in 0 until childCount) {
                            val childAt = itemRecyclerView.getChildAt(i)
                            //超出范围，不做逻辑
                            if (childAt.right > itemRecyclerView.width) return
                        }
                        state = STATE.IN_CAPACITY
                        stateChangeListener?.onInCapacity()
                        return
                    }
                    // A fully expanded list returns to IN_CAPACITY once its lines fall to
                    // shrinkLines or fewer.
                    if (state == STATE.CAN_SHRINK && manager.flexLinesInternal.size <= shrinkLines) {
                        state = STATE.IN_CAPACITY
                        stateChangeListener?.onInCapacity()
                    }
                }
            }
        })
    }
}
