/*
 * Holds commander application status codes as string constants "1" through "4".
 */
package com.alrolix.baseutils.model

object CommanderApplyStatus {
    const val STATUS_APPLYING = "1"//申请状态
    const val STATUS_NORMAL = "2"//正常状态
    const val STATUS_FREEZING = "3"//冻结
    const val STATUS_CANCELLED = "4"//已注销
}
