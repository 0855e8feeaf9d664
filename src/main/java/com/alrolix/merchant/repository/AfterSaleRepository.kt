/*
 * Wraps the after-sales service endpoints: one detail fetch, one paged search and four
 * postResource actions (approve, complete, received, reject), each parsing its reply as AfterSale
 * into ResourceLiveData. Each id goes into the path through UriEditor.format with a %d
 * placeholder, and only approve sends a body field.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.basecore.model.Page
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail

import java.lang.reflect.Type

class AfterSaleRepository : BaseTaskRepository() {

    /**
     * needReturn is sent as the request field of that name; the other three actions post an empty
     * map.
     */
    fun approveAfterSale(id: Int, needReturn: Int): ResourceLiveData<AfterSale> =
            postResource(
                    AfterSale::class.java,
                    UriEditor.format("business/after-sales-services/%d/approve", id),
                    mapOf("needReturn" to needReturn)
            )

    fun completeAfterSale(id: Int): ResourceLiveData<AfterSale> =
            postResource(
                    AfterSale::class.java,
                    UriEditor.format("business/after-sales-services/%d/complete", id),
                    mapOf()
            )

    /**
     * Fetched rather than posted, and parsed as AfterSaleDetail instead of AfterSale.
     */
    fun getAfterSaleDetail(id: Int): ResourceLiveData<AfterSaleDetail> =
            fetchResource(
                    AfterSaleDetail::class.java,
                    UriEditor.format("business/after-sales-services/%d", id),
                    mapOf()
            )

    fun receivedAfterSale(id: Int): ResourceLiveData<AfterSale> =
            postResource(
                    AfterSale::class.java,
                    UriEditor.format("business/after-sales-services/%d/received", id),
                    mapOf()
            )

    fun rejectAfterSale(id: Int): ResourceLiveData<AfterSale> =
            postResource(
                    AfterSale::class.java,
                    UriEditor.format("business/after-sales-services/%d/reject", id),
                    mapOf()
            )

    /**
     * The TypeToken wraps the list in Page so fetchPage can parse the paging envelope as well as
     * the items.
     */
    fun searchAfterSales(param: Map<String, Any>): PageLiveData<List<AfterSale>> {
        val type: Type = object : TypeToken<Page<List<AfterSale>>>() {}.type
        return fetchPage(type, "business/after-sales-services", param)
    }
}
