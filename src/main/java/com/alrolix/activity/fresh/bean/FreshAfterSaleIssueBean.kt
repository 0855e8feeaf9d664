/*
 * Pairs a display text with a changeable selection flag; it has no Gson field mapping.
 */
package com.alrolix.activity.fresh.bean

data class FreshAfterSaleIssueBean(
    var text: String,
    var isSelect: Boolean
)
