/*
 * Tracks an offset-based page cursor. nextPage moves forward by pageSize but caps at totalCount:
 * with totalCount 25 and pageSize 10 the offset goes 0, 10, 20, 25. prePage and rollBack step back
 * by pageSize and stop at 0. jump caps at totalCount. reset clears the count and offset but keeps
 * pageSize.
 */
package com.alrolix.basecore

import android.annotation.SuppressLint
import androidx.annotation.IntRange
import kotlin.math.max
import kotlin.math.min

class Paging {
    var totalCount: Int = 0
    var pageSize: Int = 10
        private set
    var offset: Int = 0
        private set

    @SuppressLint("ResourceType")
    constructor()

    @SuppressLint("ResourceType")
    constructor(@IntRange(from = 10) pageSize: Int, pageCount: Int) {
        this.pageSize = pageSize
    }

    fun reset() {
        totalCount = 0
        offset = 0
    }

    fun jump(jumpOffset: Int) {
        offset = min(totalCount, jumpOffset)
    }

    fun nextPage() {
        offset = min(totalCount, offset + pageSize)
    }

    fun prePage() {
        offset = max(0, offset - pageSize)
    }

    fun rollBack() {
        offset = max(0, offset - pageSize)
    }
}
