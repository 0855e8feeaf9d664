/*
 * Fetches or creates the data binding for the item view once, at construction, typed as BD?.
 */
package com.alrolix.merchant.chad.viewholder

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    val dataBinding: BD? = DataBindingUtil.bind<BD>(view)
}
