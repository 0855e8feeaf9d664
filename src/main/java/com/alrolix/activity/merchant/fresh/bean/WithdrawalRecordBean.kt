package com.alrolix.activity.merchant.fresh.bean

/**
 * One withdrawal request; status is pending, approved, rejected or paid.
 */
data class WithdrawalRecordBean(
    var id: String?,
    var date: String?,
    var amount: String?,
    var status: String?,
    var applicant: Applicant?
) {
    data class Applicant(
        var id: String?,
        var contactName: String?
    )
}
