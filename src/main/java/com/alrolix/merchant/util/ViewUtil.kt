/*
 * Rounds dp times density to the nearest pixel; for example, 10dp at a density of 2.75 gives 28.
 */
package com.alrolix.merchant.util

import android.content.Context

object ViewUtil {

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
