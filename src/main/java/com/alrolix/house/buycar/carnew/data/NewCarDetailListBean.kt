package com.alrolix.house.buycar.carnew.data

import java.io.Serializable

/**
 * Base type for every row of the detail list; it is Serializable so lists can be passed between
 * screens.
 */
abstract class NewCarDetailListBean : Serializable {
    /**
     * Picks the row layout; it must be one of the types registered in the adapter.
     */
    abstract val itemType: Int
}
