/*
 * Pairs a reason's id and label with a mutable selection flag that starts false.
 */
package com.alrolix.idles.bean

data class ReasonBean(val id: String, val label: String, var select: Boolean = false)
