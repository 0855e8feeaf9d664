package com.alrolix.activity.fresh.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseViewHolder

/** Sets the padding (px) of the row's view viewId. */
fun BaseViewHolder.setPadding(@IdRes viewId: Int, left: Int, top: Int, right: Int, bottom: Int): BaseViewHolder = apply {
    getView<View>(viewId)?.setPadding(left, top, right, bottom)
}

/** Sets the text size (sp) of the row's text view viewId. */
fun BaseViewHolder.setTextSize(@IdRes viewId: Int, size: Float): BaseViewHolder = apply {
    getView<TextView>(viewId)?.textSize = size
}
