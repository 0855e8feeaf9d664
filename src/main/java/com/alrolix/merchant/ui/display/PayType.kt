/*
 * String constants naming each payment kind, plus ALL for no particular kind.
 */
package com.alrolix.merchant.ui.display

object PayType {

    const val ALL = ""
    const val CREDIT_CARD = "credit_card"
    const val ALIPAY = "alipay"
    const val UNION = "union"
    const val WECHAT = "wechat"
    const val WALLET = "wallet"

    const val POLI = "poli"
}
