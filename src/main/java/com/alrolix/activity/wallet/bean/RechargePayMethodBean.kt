/*
 * One payment-method choice, its drawable icon and a mutable selection flag.
 */
package com.alrolix.activity.wallet.bean

import androidx.annotation.DrawableRes

data class RechargePayMethodBean(val method: String, @DrawableRes val icon: Int, var isSelect: Boolean = false)
