/*
 * Inflates a layout for a child of this ViewGroup, using its layout params without attaching it.
 */
package com.alrolix.merchant.chad.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View{
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
