/*
 * Route-name string constants; the first four are bare names, while GOODS_MANAGE is written as a
 * slash path.
 */
package com.alrolix.activity.flutter

object FlutterRouter {

    const val FreshAfterSaleCreate = "FreshAfterSaleCreate" //新建售后
    const val FreshAfterSaleRecord = "FreshAfterSaleRecord" //售后记录
    const val FreshAfterSaleDetails = "FreshAfterSaleDetails" //售后详情
    const val LookBigImage = "LookBigImage" //查看大图


    const val GOODS_MANAGE = "/goods_manage"
}
