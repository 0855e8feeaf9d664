package com.alrolix.merchant.ui.display

import java.io.Serializable

/**
 * Search conditions of the merchant order list. A data class, so == compares every condition;
 * Serializable, as it is passed to the filter screen in an intent.
 */
data class OrderFilter(
    var keyword: String,
    var product: String,
    var status: SelectionDisplay<String>,
    var payType: SelectionDisplay<String>,
    var deliveryType: SelectionDisplay<String>,
    var dealer: SelectionDisplay<String>,
    var seller: SelectionDisplay<String>,
    var districts: List<SelectionDisplay<Int>>
) : Serializable
