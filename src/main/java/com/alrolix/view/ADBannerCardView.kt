package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The ad banner as a card at the head of a store's goods list; loadView prepares it for (re)use.
 */
class ADBannerCardView : ADBannerView, LifecycleObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, 0)
    }

    fun loadView() {
        layoutParams = layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = setData(null)
}
