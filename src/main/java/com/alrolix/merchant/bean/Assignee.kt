package com.alrolix.merchant.bean

/**
 * Riders assigned to one route.
 */
data class Assignee(
    val users: List<User>
) {
    data class User(
        val id: Int,
        val nickname: String?
    )
}
