package com.alrolix.merchant.ui.weight

import android.content.Context
import android.view.View

/**
 * The merchant lists' "no data" view: the app's empty view.
 */
object EmptyView {

    fun inflater(context: Context): View = com.alrolix.baseutils.view.EmptyView.inflater(context)
}
