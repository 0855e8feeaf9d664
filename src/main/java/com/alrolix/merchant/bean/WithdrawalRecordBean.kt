/*
 * Makes the fresh-merchant withdrawal record usable under this package's name.
 */
package com.alrolix.merchant.bean

typealias WithdrawalRecordBean = com.alrolix.activity.merchant.fresh.bean.WithdrawalRecordBean
