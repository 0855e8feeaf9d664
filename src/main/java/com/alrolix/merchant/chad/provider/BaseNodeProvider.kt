/*
 * Narrows the inherited adapter to BaseNodeAdapter, giving null when it is absent or another type.
 */
package com.alrolix.merchant.chad.provider

import com.alrolix.merchant.chad.BaseNodeAdapter
import com.alrolix.merchant.chad.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {
    override val adapter: BaseNodeAdapter?
        get() = super.adapter as? BaseNodeAdapter
}
