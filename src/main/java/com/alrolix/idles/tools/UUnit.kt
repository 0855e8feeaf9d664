/*
 * Cuts a float toward zero to two decimals; for example, 1.239 becomes 1.23.
 */
package com.alrolix.idles.tools

object UUnit {
    /**
     * 小数位多去少，保留两位
     */
    fun fotmatMax(digit: Float): Float {
        return ((digit * 100).toInt()).toFloat() / 100
    }
}
