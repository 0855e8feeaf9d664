/*
 * Hosts a wrapping item list whose visible line count can be capped at shrinkLines and lifted
 * again through expandTv. Callers install the adapter with setAdapter, which also registers
 * ChildAttachStateListener. Every child attach or detach re-reads the number of flex lines and may
 * move the shared state field, reporting each new state to stateChangeListener. Both the expand
 * button and the posted runnables change maxLine on the same FlexboxLayoutManager, so that manager
 * must be installed before either runs.
 */
package com.alrolix.house.buycar.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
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
	var stateChangeListener: StateChangeListener? = null
	/**
	 * Line cap applied while collapsed, and also the line count above which an attach marks the
	 * list as able to expand.
	 */
	var shrinkLines: Int = 2
	/**
	 * CAN_EXPAND means the cap is in force, CAN_SHRINK means it is lifted, and each listener
	 * callback is named after the state just entered.
	 */
	var state: STATE = STATE.NO_ITEM
	/**
	 * Only the first promotion to CAN_EXPAND from an attach applies the cap by itself; later ones
	 * leave maxLine alone until expandTv is tapped.
	 */
	var isInit: Boolean = true

	constructor(context: Context)
			: super(context) {
		initViews(context)
	}

	constructor(context: Context, attrs: AttributeSet)
			: super(context, attrs) {
		initViews(context)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
			: super(context, attrs, defStyleAttr) {
		initViews(context)
	}

	private fun initViews(context: Context) {
		val contentView = LayoutInflater.from(context).inflate(
				R.layout.buycar_filter_subscribe
				, this
		)
		itemRecyclerView = contentView.findViewById(R.id.item_rv)
		subscribeTv = contentView.findViewById(R.id.subscribe_tv)
		expandTv = contentView.findViewById(R.id.expand_tv)
		resetTv = contentView.findViewById(R.id.reset_tv)
		hintTv = contentView.findViewById(R.id.hint_tv)
		setupExpandListener()
	}

	/**
	 * Any state other than CAN_EXPAND, even NO_ITEM, is treated as open and gets capped. The cast
	 * inside the posted runnable fails if setAdapter has not yet installed a FlexboxLayoutManager.
	 */
	private fun setupExpandListener() {
		expandTv.setOnClickListener(object : OnClickListener {
			override fun onClick(p0: View?) {
				if (state == STATE.CAN_EXPAND) {
					stateChangeListener?.onShrink()
					itemRecyclerView.post(object : Runnable {
						override fun run() {
							itemRecyclerView.layoutManager.run {
								// -1 表示不限制行数
								(this as FlexboxLayoutManager).apply {
									maxLine = -1
								}
							}
						}
					})
					state = STATE.CAN_SHRINK
				} else {
					stateChangeListener?.onExpand()
					itemRecyclerView.post(object : Runnable {
						override fun run() {
							itemRecyclerView.layoutManager.run {
								(this as FlexboxLayoutManager).maxLine = shrinkLines
							}
						}
					})
					state = STATE.CAN_EXPAND
				}
			}
		})
	}

	/**
	 * Without a layoutManager argument the default wraps items onto as many lines as needed. A
	 * custom manager must still be a FlexboxLayoutManager because the listeners cast to it, and
	 * each call adds another attach listener.
	 */
	fun setAdapter(adapter: RecyclerView.Adapter<*>
	               , layoutManager: RecyclerView.LayoutManager? = null
	) {
		itemRecyclerView.apply {
			setAdapter(adapter)
			setLayoutManager(
					layoutManager
							?: FlexboxLayoutManager(context).apply {
								maxLine = Integer.MAX_VALUE
								flexWrap = FlexWrap.WRAP
								justifyContent = JustifyContent.FLEX_START
								alignItems = AlignItems.STRETCH
							}
			)
			addOnChildAttachStateChangeListener(
					ChildAttachStateListener(
							adapter
					)
			)
		}
	}

	/**
	 * Each attach or detach reads how many flex lines the last layout produced and moves state at
	 * most one step. Example with shrinkLines 2: the first attach turns NO_ITEM into SINGLE_LINE,
	 * an attach seeing two lines gives IN_CAPACITY, and one seeing three gives CAN_EXPAND.
	 */
	@SuppressLint("LogNotTimber")
	inner class ChildAttachStateListener(private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)
		: RecyclerView.OnChildAttachStateChangeListener {
		/**
		 * Detaching moves state back: an empty adapter gives NO_ITEM, a single remaining line
		 * gives SINGLE_LINE, and IN_CAPACITY stays as it is.
		 */
		override fun onChildViewDetachedFromWindow(view: View) {
			itemRecyclerView.layoutManager.run {
				val lineSize = (this as FlexboxLayoutManager).flexLinesInternal.size
				Log.e("DHY", "itemCount:" + this.itemCount)
				when {
					adapter.itemCount == 0 -> {
						Log.e("DHY", "onNoItem")
						state = STATE.NO_ITEM
						stateChangeListener?.onNoItem()
					}

					lineSize == 1 && state != STATE.SINGLE_LINE -> {
						Log.e("DHY", "onSingleLine")
						state = STATE.SINGLE_LINE
						stateChangeListener?.onSingleLine()
					}

					state == STATE.IN_CAPACITY -> {
					}

					// Compares each attached child's right edge with the RecyclerView's right,
					// falling back to IN_CAPACITY only when no child passes it.
					state == STATE.CAN_EXPAND -> {
						// 所有子项都没有超出右边界时才进入 IN_CAPACITY
						var goInCapacity = true
						for (index in 0 until itemRecyclerView.childCount) {
							val childAt = itemRecyclerView.getChildAt(index)
							if (childAt.right > itemRecyclerView.right) {
								goInCapacity = false
								break
							}
						}
						if (goInCapacity) {
							Log.e("DHY", "onInCapacity")
							state = STATE.IN_CAPACITY
							stateChangeListener?.onInCapacity()
						}
					}

					// An uncapped list returns to IN_CAPACITY once its lines fit the cap, such as
					// two lines with shrinkLines 2.
					state == STATE.CAN_SHRINK -> {
						if (lineSize <= shrinkLines) {
							Log.e("DHY", "onInCapacity")
							state = STATE.IN_CAPACITY
							stateChangeListener?.onInCapacity()
						}
					}
				}
			}
		}

		override fun onChildViewAttachedToWindow(view: View) {
			itemRecyclerView.layoutManager.run {
				val lineSize = (this as FlexboxLayoutManager).flexLinesInternal.size
				Log.e("DHY", "itemCount:" + this.itemCount)
				when {
					state == STATE.NO_ITEM -> {
						Log.e("DHY", "onSingleLine")
						state = STATE.SINGLE_LINE
						stateChangeListener?.onSingleLine()
					}

					// Notifies the listener, like the other promotions to IN_CAPACITY.
					lineSize > 1 && state == STATE.SINGLE_LINE -> {
						Log.e("DHY", "onInCapacity")
						state = STATE.IN_CAPACITY
						stateChangeListener?.onInCapacity()
					}

					// The cap is posted rather than set here, so it runs after this callback
					// instead of inside it.
					lineSize > shrinkLines && state == STATE.IN_CAPACITY -> {
						Log.e("DHY", "onCanExpand")
						state = STATE.CAN_EXPAND
						stateChangeListener?.onExpand()
						if (isInit) {
							isInit = false
							itemRecyclerView.post(ShrinkLinesRunnable(this))
						}
					}

					else -> {
						// 有子项超出右边界时进入 CAN_EXPAND
						for (index in 0 until itemRecyclerView.childCount) {
							// Reached for any state the branches above leave alone, including
							// capped and uncapped lists. An overflowing child sets CAN_EXPAND here
							// without posting the cap.
							val childAt = itemRecyclerView.getChildAt(index)
							if (childAt.right > itemRecyclerView.right) {
								Log.e("DHY", "onCanExpand")
								// Stops at the first overflowing child, so onExpand fires once.
								state = STATE.CAN_EXPAND
								stateChangeListener?.onExpand()
								break
							}
						}
					}
				}
			}
		}

		inner class ShrinkLinesRunnable(private val manager: FlexboxLayoutManager)
			: Runnable {
			override fun run() {
				manager.maxLine = shrinkLines
			}
		}
	}

	fun addItemDecoration(itemDecoration: DividerItemDecoration) {
		itemRecyclerView.addItemDecoration(itemDecoration)
	}

	enum class STATE {
		NO_ITEM, SINGLE_LINE, IN_CAPACITY, CAN_SHRINK, CAN_EXPAND
	}

	interface StateChangeListener {
		fun onNoItem()
		fun onInCapacity()
		fun onExpand()
		fun onShrink()
		fun onSingleLine()
	}

	/**
	 * No-op defaults, so a listener overrides only the callbacks it needs.
	 */
	open class StateChangeListenerAdapter : StateChangeListener {
		override fun onNoItem() {}
		override fun onInCapacity() {}
		override fun onExpand() {}
		override fun onShrink() {}
		override fun onSingleLine() {}
	}
}
