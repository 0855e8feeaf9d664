/*
 * An empty view model with no state or methods beyond its base.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.viewmodel.BaseTaskViewModel

class DealerViewModel : BaseTaskViewModel() {
}
