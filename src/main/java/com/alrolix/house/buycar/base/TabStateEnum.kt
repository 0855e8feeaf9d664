/*
 * Names three states for a tab: normal, selected or marked.
 */
package com.alrolix.house.buycar.base

enum class TabStateEnum {
    NORMAL,
    SELECTED,
    MARKED
}
