/*
 * Each sale tag holds an ARGB text colour, a paler background colour and its Chinese label; toInt
 * turns the Long hex literals into Int colours.
 */
package com.alrolix.house.buycar

/**
 *  车辆售卖标签的枚举
 */
enum class SaleTag (val textColor: Int, val bgColor: Int, val text: String) {
    UPDATE(0xff20a4f8.toInt(), 0xffe9f4f9.toInt(), "更新"),
    NEW_LISTING(0xfff5a623.toInt(), 0xfffff6e3.toInt(), "新上市"),
    BARGAIN(0xff4acf81.toInt(), 0xffe9f9f0.toInt(), "超值"),
    EMERGENCY(0xfffb3b5a.toInt(), 0xffffeaed.toInt(), "急售")
}
