/*
 * Enumerates three layout kinds for fresh category items: grid, horizontal and vertical.
 */
package com.alrolix.baseutils.enum_

enum class FreshCategoryItem {
    GRID, HORIZONTAL, VERTICAL
}
