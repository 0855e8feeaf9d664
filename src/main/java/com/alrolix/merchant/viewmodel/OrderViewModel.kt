/*
 * Exposes order data to screens as LiveData that each re-fetch from OrderRepository whenever a
 * matching private parameter LiveData is given a new value, so public methods only set parameters
 * and switchMap performs the requests. The "more" and "refresh" list streams both pass their
 * results through the single orderPaging helper, so they share one paging state. orderPicks sends
 * a pick request, reloads the list with the last refresh parameters, and pushes orderPaging into
 * orderRefreshList. Cancel, note, reset, send and quantity updates go straight to the repository.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.bean.MerchantFreshOrderReportBean
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.OrderFilter

class OrderViewModel : BaseTaskViewModel() {

    /**
     * Registered with addAutoClear so the repository is handed to the base view model's clearing
     * along with this one.
     */
    private val repository = OrderRepository().also {
        addAutoClear(it)
    }

    //订单main
    private val orderPaging = PagingHelper.createList<MerchantFreshOrderBean>()
    /**
     * Holds the query map for the overview; each assignment re-runs the switchMap below and drops
     * the previous request's LiveData.
     */
    private val orderOverviewParam = liveOfMap()
    val orderOverview: LiveData<Resource<MerchantFreshOrderReportBean>> =
        Transformations.switchMap(orderOverviewParam) {
            repository.getOrderOverview(it)
        }

    private val orderListMoreParam = liveOfMap()
    val orderMoreList: LiveData<PagingHelper<List<MerchantFreshOrderBean>>> =
        Transformations.switchMap(orderListMoreParam) {
            // Load-more results go through orderPaging, the same helper the refresh stream and
            // orderPicks use, so paging state is shared.
            orderPaging.switchData(repository.orderList(it))
        }

    private val orderListRefreshParam = liveOfMap()
    val orderRefreshList: LiveData<PagingHelper<List<MerchantFreshOrderBean>>> =
        Transformations.switchMap(orderListRefreshParam) {
            // Unlike the load-more path, the refresh result is wrapped in a DataConvertStream
            // before reaching orderPaging.
            val stream = DataConvertStream.create(repository.orderList(it))
            orderPaging.switchData(stream.result())
        }

    private val orderDetailParam = liveOfString()
    val orderDetail: LiveData<Resource<MerchantFreshOrderBean>> =
        Transformations.switchMap(orderDetailParam) {
            repository.orderDetail(it)
        }

    /**
     * Starts from pagingParam(page, size) and adds one key per filter field, so both list requests
     * send the same filter keys.
     */
    private fun getSearchParams(orderFilter: OrderFilter, page: Int, size: Int): MutableMap<String, Any> {
        val param = pagingParam(page, size)
        param["keyword"] = orderFilter.keyword
        param["product"] = orderFilter.product
        param["status"] = orderFilter.status.unique
        param["payment"] = orderFilter.payType.unique
        param["type"] = orderFilter.deliveryType.unique
        param["dealer"] = orderFilter.dealer.unique
        param["sellerIds"] = orderFilter.seller.unique
        param["district"] = orderFilter.districts.splitParam { it.unique }
        return param
    }

    fun orderCancel(orderId: String) = repository.orderCancel(orderId, "", "")

    fun orderDetail(orderId: String) {
        orderDetailParam.value = orderId
    }

    fun orderNote(orderId: String, note: String) = repository.orderNote(orderId, note)

    /**
     * Throws NumberFormatException if orderId is not a whole number, and always sends merge as
     * false.
     */
    fun orderPick(orderId: String) = orderPicks(mutableListOf(orderId.toInt()), false)

    fun orderPicks(orderIds: List<Int>, merge: Boolean): ResourceLiveData<Any> {
        val rsl = ResourceLiveData<Any>()
        rsl.addSource(deliver(orderIds, merge).switchLiveResource {
            // Reloads the list with the last refresh parameters (the details screen has loaded
            // no list: then the first page of all orders).
            repository.orderList(orderListRefreshParam.value ?: emptyMap())
        }.convertToLiveData {
            orderPaging.switchData(it)
        }) {
            when (it.data) {
                is Resource.Success -> {
                    (orderRefreshList as MutableLiveData<PagingHelper<List<MerchantFreshOrderBean>>>).value = orderPaging
                    rsl.value = Resource.Success(Any())
                }
                is Resource.Error -> {
                    // A null error message is passed on as an empty string.
                    rsl.value = Resource.Error(it.data.message ?: "")
                }
                is Resource.Loading -> {
                    rsl.value = Resource.Loading()
                }
            }
        }
        return rsl
    }

    /**
     * The ids go through splitParam and merge is sent as the string "true" or "false".
     */
    private fun deliver(orderIds: List<Int>, merge: Boolean) = DataConvertStream.create(
        repository.orderPicks(
            mapOf(
                "orderIds" to orderIds.splitParam { it },
                "merge" to merge.toString()
            )
        )
    )

    fun orderReset(orderId: String) = repository.orderReset(orderId)

    fun orderSend(orderId: String) = repository.orderSend(orderId)

    fun updateQuantity(orderId: String, goodsId: String, quantity: String) =
        repository.updateQuantity(orderId, goodsId, quantity)

    fun getOrderMoreList(orderFilter: OrderFilter) {
        // The new value is only set inside the nextPage callback, and that assignment is what
        // triggers orderMoreList's request.
        orderPaging.nextPage { page, size ->
            orderListMoreParam.value = getSearchParams(orderFilter, page, size)
        }
    }

    fun getOrderOverview(dateRange: String) {
        // A new map is built on every call, so each call fetches again even when dateRange is
        // unchanged.
        orderOverviewParam.value = mapOf("dateRange" to dateRange)
    }

    fun getOrderRefreshList(orderFilter: OrderFilter) {
        // Uses refresh rather than nextPage on the shared orderPaging; the parameters stored here
        // are also reused by orderPicks.
        orderPaging.refresh { page, size ->
            orderListRefreshParam.value = getSearchParams(orderFilter, page, size)
        }
    }

}
