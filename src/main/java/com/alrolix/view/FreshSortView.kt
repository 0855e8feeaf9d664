/*
 * Lays out a horizontal bar of three equal-width sort options and keeps the current choice in sort
 * as a string key. Two plain TextView buttons select the keys "0" and "1". The price button
 * toggles between "4" and "3" on repeated clicks. Each click that changes the key calls the
 * registered listener first and then refreshView. refreshView recolours every child by comparing
 * its tag with sort and picks the price arrow icon.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshSortView : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var listener: (() -> Unit)? = null

    /**
     * Starts at "0", so the first button is highlighted after init.
     */
    var sort = "0"
        private set

    /**
     * One LayoutParams instance is shared by all three children, so the weight set once in init
     * gives each an equal share of the width.
     */
    private val params by lazy {
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    init {
        params.weight = 1f
        orientation = HORIZONTAL
        addButton("推荐", "0")
        addButton("销量", "1")
        //价格排序按钮
        HouseFilterChildView(context).apply {
            this@apply.tag = "4"
            this@apply.setText("价格")
            this@apply.setTextSize(15f)
            this@apply.layoutParams = params
            this@apply.debounceClick(consumer = {
                val tag = this@apply.tag as? String
                if (tag != null) {
                    if (TextUtils.isEmpty(tag)) return@debounceClick
                    // From any other key the first click selects "4", and later clicks flip 4 to 3
                    // to 4. For example, from sort "1", two clicks give "4" and then "3".
                    if (TextUtils.equals(sort, "4")) {
                        sort = "3"
                    } else {
                        sort = "4"
                    }
                    // The tag follows sort so that refreshView sees this button as the selected
                    // one.
                    this@apply.setTag(sort)
                    listener?.invoke()
                    refreshView()
                }
            })
            this@FreshSortView.addView(this@apply)
        }
        refreshView()
    }

    /**
     * Passing null removes the listener; clicks then only update sort and the colours.
     */
    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    private fun addButton(title: String, value: String) {
        TextView(context).apply {
            this@apply.text = title
            this@apply.tag = value
            this@apply.textSize = 15f
            this@apply.layoutParams = params
            this@apply.gravity = Gravity.CENTER
            this@apply.debounceClick(consumer = {
                val tag = this@apply.tag as? String
                if (tag != null && !TextUtils.isEmpty(tag)) {
                    // Clicking the option that is already selected does nothing and fires no
                    // listener.
                    if (!TextUtils.equals(tag, sort)) {
                        sort = tag
                        listener?.invoke()
                        refreshView()
                    }
                }
            })
            this@FreshSortView.addView(this@apply)
        }
    }

    private fun refreshView() {
        for (index in 0..(childCount - 1)) {
            (getChildAt(index) as? TextView)?.let {
                val tag = it.tag as? String
                // A missing tag counts as an empty string and so never matches a set key.
                if (TextUtils.equals(tag ?: "", sort)) {
                    it.setTextColor(BaseApplication.getResColor(R.color.colorRedFresh))
                } else {
                    it.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
                }
            }
            (getChildAt(index) as? HouseFilterChildView)?.let {
                val tag = it.tag as? String
                if (TextUtils.equals(tag ?: "", sort)) {
                    it.setTextColor(BaseApplication.getResColor(R.color.colorRedFresh))
                    // Key "4" shows the low icon and "3" shows the high icon; an unselected price
                    // button shows the neutral icon.
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (TextUtils.equals(sort, "4"))
                            R.mipmap.icon_fresh_sort_low
                        else
                            R.mipmap.icon_fresh_sort_high,
                        0
                    )
                } else {
                    it.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_fresh_sort,
                        0
                    )

                }
            }
        }
    }
}
