/*
 * Id, name and business name of a user; names may be null.
 */
package com.alrolix.merchant.bean

data class User(
    val id: Int,
    val name: String?,
    val businessName: String?
)
