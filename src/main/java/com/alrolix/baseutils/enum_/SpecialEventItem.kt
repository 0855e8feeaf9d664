package com.alrolix.baseutils.enum_

enum class SpecialEventItem {
    GRID, VERTICAL
}
