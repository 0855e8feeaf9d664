/*
 * Five nullable string counts: a total, plus development, estimate, agents and sold.
 */
package com.alrolix.baseutils.bean

data class FilterCountBean(
    val count: String?,
    val development: String?,
    val estimate: String?,
    val agents: String?,
    val sold: String?
) {

}
