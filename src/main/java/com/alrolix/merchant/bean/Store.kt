/*
 * Id and name of a store; the name may be null.
 */
package com.alrolix.merchant.bean

data class Store(
    val id: Int,
    val name: String?
)
