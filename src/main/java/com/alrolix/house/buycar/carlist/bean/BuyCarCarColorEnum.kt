/*
 * Maps each car colour to a background drawable, an opaque text colour to draw on it, and a
 * Chinese colour label; it holds no lookup logic.
 */
package com.alrolix.house.buycar.carlist.bean

import com.alrolix.house.R

enum class BuyCarCarColorEnum(val resId: Int, val textColor: Int, val colorStr: String) {
    BLACK(R.drawable.buycar_bg_car_black, 0xFFFFFFFF.toInt(), "黑色"),
    /**
     * WHITE alone pairs its background with opaque black text, while the other plain colours use
     * opaque white.
     */
    WHITE(R.drawable.buycar_bg_car_white, 0xFF000000.toInt(), "白色"),
    SILVER(R.drawable.buycar_bg_car_silver, 0xFFFFFFFF.toInt(), "银色"),
    RED(R.drawable.buycar_bg_car_red, 0xFFFFFFFF.toInt(), "红色"),
    BLUE(R.drawable.buycar_bg_car_blue, 0xFFFFFFFF.toInt(), "蓝色"),
    BROWN(R.drawable.buycar_bg_car_brown, 0xFFFFFFFF.toInt(), "棕色"),
    ORANGE(R.drawable.buycar_bg_car_orange, 0xFFFFFFFF.toInt(), "橙色"),
    GREEN(R.drawable.buycar_bg_car_green, 0xFFFFFFFF.toInt(), "绿色"),
    PURPLE(R.drawable.buycar_bg_car_purple, 0xFFFFFFFF.toInt(), "紫色"),
    YELLOW(R.drawable.buycar_bg_car_yellow, 0xFFFFFFFF.toInt(), "黄色"),
    OTHER(R.drawable.buycar_bg_car_other, 0xFF6F7485.toInt(), "其他"),
    /**
     * GRAY reuses SILVER's drawable but draws its text in the same grey as OTHER.
     */
    GRAY(R.drawable.buycar_bg_car_silver, 0xFF6F7485.toInt(), "灰色"),
}
