/*
 * Plain value types for one after-sale request, its optional approver and the sale order it refers
 * to, with that order's goods lines; they hold data only and have no logic of their own.
 */
package com.alrolix.merchant.bean

/**
 * Only status and doneDate are var, so they can change on an existing instance; received is typed
 * Any?, so readers must check its runtime type before using it.
 */
data class AfterSaleDetail(
        val id: Int,        //id
        val applicant: String,      //申请人
        val applicationDate: String?,   //申请日期
        val approver: Approver?,
        val approvalDate: String?,  //审批日期
        val saleOrderRef: String?,  //订单
        val saleOrderTotal: String?,    //订单金额
        val refundAmount: Double?,  //退款金额
        val needReturn: Boolean,    //是否需要退货
        val received: Any?,   //是否收货
        var status: String,     //状态
        var doneDate: String?,   //完成日期
        val contact: String?,   //联系人
        val mobile: String?,    //联系电话
        val email: String?,     //邮箱
        val reason: String?,    //原因
        val description: String?,   //描述
        val saleOrder: Order
) {
    data class Approver(
            val id: Int,    //id
            val nickname: String?,
            val contactName: String?
    )

    /**
     * Money fields here are Double, while the parent's saleOrderTotal is a String; total and
     * refund may be null, but shipping never is.
     */
    data class Order(
            val id: Int,    //id
            val ref: String,      //订单编号
            val type: String,   //订单类型
            val status: String,   //订单状态
            val orderTime: String?,
            val paidTime: String?,  //付款时间
            val deliveryTime: String?,  //发货
            val completeTime: String?,
            val payMethod: String,     //支付方式
            val quantity: Int,
            val shipping: Double,       //邮费
            val total: Double?,
            val refund: Double?,
            val consignee: String?,
            val mobile: String?,
            val email: String?,
            val address: String?,
            val lines: List<Goods>      //商品列表
    )

    /**
     * One line of the order; sku may be null.
     */
    data class Goods(
            val title: String,
            val price: Double,
            val quantity: Int,
            val sku: Sku?
    )
}
