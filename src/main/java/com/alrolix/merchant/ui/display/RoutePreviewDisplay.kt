package com.alrolix.merchant.ui.display

/**
 * 路线预览的显示类
 */
class RoutePreviewDisplay(var parcelCount: Int, val addressParcels: List<RoutePreviewAddressDisplay>)
