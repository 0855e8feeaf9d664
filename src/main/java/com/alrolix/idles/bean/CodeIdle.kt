/*
 * Shared string codes for listing and order states, buyer and seller roles, stored-preference and
 * chat-extra keys, sex, payment and delivery options, search sort orders and boolean flags. Every
 * value is a string, so callers compare codes with string equality, even the numeric ones. Some
 * digits mean different things in different groups, so a code only has meaning together with the
 * field it came from.
 */
package com.alrolix.idles.bean

object CodeIdle {
    const val KeyUserId = "Key_User_Id_For_Home_Page"

    //产品状态
    const val Sale_Off = "2" // 未售,下架
    const val Sale_On = "1" // 在售
    const val Sale_Done = "5" // 已售
    const val Sale_All = "-1"

    //买家卖家状态
    const val Order_Confirmed = "confirmed"
    const val Order_Confirmed_Not = "unconfirmed"
    const val Order_Cancel = "cancel"
    const val Order_Done = "done"
    const val Order_From_Buyer = "buyer"
    const val Order_From_Saler = "seller"

    //订单状态码
    const val Order_Status_Complete = "300"//交易完成
    const val Order_Status_Confirmed_To = "100" //双方接受意向
    const val Order_Status_Confirmed_Done = "200" // 面交，支付完成
    const val Order_Status_Cancel_Seller = "80" // 卖家不接受意向
    const val Order_Status_Cancel_Buyer = "90" // 买家不接受意向

    const val SP_History_Search = "SP_History_Search_Key_Words"
    const val SP_Address_Last = "SP_Address_Default"
    const val SP_Address_Default = "SP_Address_Default"

    const val KeyChatUsedGoodsId = "listingId"
    const val KeyChatUsedAutoMsg = "key_chat_used_auto_chat"
    const val KeyChatUsedOrderId = "orderId"

    //状态
    const val Goods_Publish = "1"
    const val Goods_Sale_Off = "2"

    const val Sex_Female = "2"
    const val Sex_Male = "1"
    const val Sex_Secret = "3"

    const val Sex_Str_Female = "Female"
    const val Sex_Str_Male = "Male"

    /**
     * Payment codes and delivery codes reuse the same digits. For example, Info_WeiChat and
     * Info_Post are both "2", so compare them only within their own field.
     */
    const val Info_ZhiFuBao = "3"
    const val Info_WeiChat = "2"
    const val Info_Transfer = "1"
    const val Info_Post = "2"
    const val Info_Pick = "1"

    const val SearchAllStr = "全新西兰"
    const val SearchAll = ""

    const val SearchOrder_Smart = "0" // 综合
    const val SearchOrder_Time = "1" // 时间
    const val SearchOrder_PriceLess = "2"
    const val SearchOrder_PriceMore = "3"

    const val SearchStr_Smart = "综合排序" // 综合
    const val SearchStr_Time = "最新发布" // 时间
    const val SearchStr_PriceLess = "按价格从高到低"
    const val SearchStr_PriceMore = "按价格从低到高"

    const val BoolYes = "1"
    const val BoolNo = "0"
}
