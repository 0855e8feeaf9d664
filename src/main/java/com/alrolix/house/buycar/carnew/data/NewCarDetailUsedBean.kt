/*
 * Holds the details of one car listing as all-nullable fields and marks it, through a fixed item
 * type, as a distinct kind of NewCarDetailListBean entry.
 */
package com.alrolix.house.buycar.carnew.data

/**
 * Only is_favorite and is_compared are var, so just those flags can change after creation; the
 * data class's equality and copy still include them.
 */
data class NewCarDetailUsedBean(
    val id: String?,
    val brief: String?,
    val title: String?,//标题
    val engine_size: String?,//引擎大小
    val year: String?,//年份
    val mileage: String?,//里程
    val body_style: String?,//车型
    val color: String?,
    val cover: String?,
    val fuel_type: String?,//燃料类型
    val transmission: String?,//变速箱
    val seats: String?,//座位数
    val doors: String?,//车门数
    val price: String?,//售价
    val is_orc: Boolean?,
    val orc: String?,
    val is_nz_new: Boolean?,//是否新西兰新车
    val images: MutableList<String>?,//车辆图片
    val tags: MutableList<NewCarTagBean>?,
    val is_stickied: Boolean?,//是否置顶
    val is_showcased: Boolean?,//是否为Hot
    var is_favorite: Boolean?,
    val is_down_price: Boolean?,
    var is_compared: Boolean?,
    val is_personal: Boolean?,
    val price_diff: String?,
    val location: String?,
    val slug: String?,//标识键名
    val status: String?,
    val lasting_days: String?,
    val has_video: Boolean?,//是否有视频
    val view_count: String?,
    val is_ad: Boolean?
) : NewCarDetailListBean() {
    override fun getItemType(): Int {
        // Returns 3 for every instance, whatever its field values.
        return 3
    }
}
