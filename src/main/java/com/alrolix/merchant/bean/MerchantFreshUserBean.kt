/*
 * Makes the fresh-merchant user bean usable under this package's name.
 */
package com.alrolix.merchant.bean

typealias MerchantFreshUserBean = com.alrolix.activity.merchant.fresh.bean.MerchantFreshUserBean
