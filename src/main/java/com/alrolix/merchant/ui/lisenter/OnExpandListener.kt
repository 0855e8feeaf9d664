/*
 * Callback reporting how far a view is expanded, as a fraction, and whether it is expanded.
 */
package com.alrolix.merchant.ui.lisenter

internal interface OnExpandListener {

    /**
     * 设置收缩百分比
     *
     * @param fraction
     */
    fun onExpand(fraction: Float, expand: Boolean)
}
