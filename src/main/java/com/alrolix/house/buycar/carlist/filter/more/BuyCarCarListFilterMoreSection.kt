/*
 * Wraps either one filter child or a header title for the sectioned list, and reports item type 1
 * or 0 from the wrapped child.
 */
package com.alrolix.house.buycar.carlist.filter.more

import com.chad.library.adapter.base.entity.SectionMultiEntity

class BuyCarCarListFilterMoreSection<T> : SectionMultiEntity<T> {

    enum class HotItemTypeEnum{          //排量        燃料类型       变速箱     油耗等级   驱动方式  座位数      片区
        DISPLACEMENT,FUEL_TYPE,GEAR_BOX,FUEL_ECONOMY_LEVEL,DRIVE,SIT_NUM,AREA
    }

    constructor(t:T):super(t)

    constructor(isHeader: Boolean, header: String):super(isHeader, header)

    /**
     * Headers have no t, and payloads that are not Children report type 0.
     */
    override fun getItemType(): Int = t?.run {
        if(this is BuyCarFilterBean.Children) {
            this.itemType
        } else 0
    } ?:0

}
