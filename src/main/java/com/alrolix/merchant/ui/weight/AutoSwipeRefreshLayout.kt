package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A SwipeRefreshLayout that can start a refresh from code: autoRefresh shows the spinner and calls
 * the refresh listener, just as a pull does.
 */
class AutoSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var listener: OnRefreshListener? = null

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
        super.setOnRefreshListener(listener)
    }

    fun autoRefresh() {
        isRefreshing = true
        listener?.onRefresh()
    }
}
