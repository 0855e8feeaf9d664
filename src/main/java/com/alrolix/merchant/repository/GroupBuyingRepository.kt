/*
 * Reads group-buying data: one detail record by integer id and a paged list filtered by the
 * caller's param map.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.bean.GroupBuyingDetail

import java.lang.reflect.Type

class GroupBuyingRepository : BaseTaskRepository() {

    /**
     * The id fills the %d placeholder directly, with no string conversion.
     */
    fun getGroupBuyingDetail(id: Int): ResourceLiveData<GroupBuyingDetail> =
            fetchResource(
                    GroupBuyingDetail::class.java,
                    UriEditor.format("business/groupbuyings/%d", id),
                    mapOf()
            )

    /**
     * Page in the TypeToken lets fetchPage parse the paging data around the GroupBuying items.
     */
    fun getGroupBuyingList(param: Map<String, Any>): PageLiveData<List<GroupBuying>> {
        val type: Type = object : TypeToken<Page<List<GroupBuying>>>() {}.type
        return fetchPage(type, "business/groupbuyings", param)
    }
}
