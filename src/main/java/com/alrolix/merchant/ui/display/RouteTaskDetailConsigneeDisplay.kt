/*
 * One consignee's contact details, status and parcels; the parcel list is mutable and is counted
 * by RouteTaskDetailAddressDisplay.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.PickTaskDetail

class RouteTaskDetailConsigneeDisplay(
        val address: String?,
        var note: String?,
        var phone: String?,
        var consignee: String?,
        var status: Int,
        val parcels: MutableList<PickTaskDetail.TaskParcel>
)
