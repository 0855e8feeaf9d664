/*
 * One search-result row for a multi-type list adapter; its view type depends on which payload is
 * non-null.
 */
package com.alrolix.activity.fresh.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alrolix.baseutils.enum_.FreshSearchtem

data class FreshSearchBean(
    var title:String?=null,
    var keyword:FreshSearchKeywordBean?=null,
    var store:FreshDealerBean?=null,
    var goods:FreshGoodsBean?=null
):MultiItemEntity{
    override fun getItemType(): Int {
       // Keyword outranks store, then goods; when all three are null the row is a TITLE.
       return when{
           keyword!=null->FreshSearchtem.KEYWORD.ordinal
           store!=null->FreshSearchtem.DEALER.ordinal
           goods!=null->FreshSearchtem.GOODS.ordinal
           else->FreshSearchtem.TITLE.ordinal
       }
    }
}
