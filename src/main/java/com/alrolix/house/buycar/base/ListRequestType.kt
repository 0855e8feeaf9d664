/*
 * Lets list-loading code tell a full reload apart from appending another page.
 */
package com.alrolix.house.buycar.base

/**
 * 请求列表时标记刷新或者上拉加载。
 */
enum class ListRequestType {
    REFRESH,
    LOAD_MORE
}
