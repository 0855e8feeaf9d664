/*
 * Kinds of comparison grid cells; their ordinals serve as adapter view types.
 */
package com.alrolix.house.buycar.carcompare

enum class BuyCarCompareItemType
{
    KEY,
    VALUE_NORMAL,
    VALUE_HIGHLIGHT
}
