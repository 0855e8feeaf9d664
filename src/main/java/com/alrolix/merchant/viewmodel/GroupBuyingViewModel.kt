/*
 * Holds a paged list of group-buying entries filtered by status, plus one entry's detail. refresh
 * and loadMore both build params from pagingParam plus the status, and the paging helper hands
 * them to getGroupBuyingList. getDetail sends the detail request for one id into
 * groupBuyingDetailData.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.repository.GroupBuyingRepository

class GroupBuyingViewModel : BaseTaskViewModel() {

    private val repository = GroupBuyingRepository().appendTo()

    val paging = LiveDataPagingHelper.createList<GroupBuying> {
        repository.getGroupBuyingList(it)
    }

    /**
     * Pass the same status used in the last refresh, or later pages will follow a different
     * filter.
     */
    fun loadMore(status: Int) {
        paging.nextPageParam { offset, limit ->
            pagingParam(offset, limit).also { it.put("status", status) }
        }
    }

    fun refresh(status: Int) {
        paging.refreshParam { offset, limit ->
            pagingParam(offset, limit).also { it.put("status", status) }
        }
    }

    val groupBuyingDetailData = liveOfResource<GroupBuyingDetail>()

    fun getDetail(id: Int) {
        DataConvertStream.create(repository.getGroupBuyingDetail(id))
                .mapLiveResource(groupBuyingDetailData)
    }

}
