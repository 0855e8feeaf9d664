/*
 * Groups the route parcels that share one address in a preview.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.RouteParcel

class RoutePreviewAddressDisplay(
        /**
         * 地址
         */
        var address: String?,

        var parcels: List<RouteParcel>
)
