package com.alrolix.house.buycar.carnew.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Base type for every row of the detail list; it is Serializable so lists can be passed between
 * screens.
 */
abstract class NewCarDetailListBean : MultiItemEntity, Serializable {
    /**
     * Picks the row layout (getItemType); it must be one of the types registered in the adapter.
     */
}
