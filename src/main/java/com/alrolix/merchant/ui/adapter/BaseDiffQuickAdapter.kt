/*
 * Base adapter that installs a DiffUtil callback built on a subclass-supplied integer id, so list
 * updates can be diffed rather than fully redrawn.
 */
package com.alrolix.merchant.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

abstract class BaseDiffQuickAdapter<T, VH : BaseViewHolder>(layoutResId: Int, data: List<T>? = null)
    : BaseQuickAdapter<T, VH>(layoutResId, data) {

    init {
        setDiffCallback(object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T) =
                getIdByItem(oldItem) == getIdByItem(newItem)

            // Content equality uses ==, which calls equals on T, and lint's DiffUtilEquals warning
            // is silenced; a row with an unchanged id is redrawn only when equals reports a
            // difference.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: T, newItem: T) =
                oldItem == newItem
        })
    }

    abstract fun getIdByItem(item: T): Int
}
