/*
 * Base for the order list view models. It holds the status choices, the operator list used as a
 * filter, and the mapping from date-range button ids to request values. Subclasses call
 * getOperators when the operator picker is needed and toDateRange when they build search params.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.R
import com.alrolix.merchant.repository.AccountRepository
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay

open class OrderActionViewModel : BaseTaskViewModel() {
    private val repository = AccountRepository().appendTo()

    val statusData = listOf(
            SelectionDisplay(Status.ALL.status, "全部"),
            SelectionDisplay(Status.UNDONE.status, "未完成"),
            SelectionDisplay(Status.DONE.status, "已完成"),
            SelectionDisplay(Status.DELETE.status, "已删除"))

    val operator = MediatorLiveData<MutableList<EmployeeDisplay>>()

    /**
     * Loads only while no list has been stored. The list starts with an "all" entry that has an
     * empty id, followed by each account whose businessType is 1. A response without data leaves
     * the list unchanged.
     */
    fun getOperators() {
        if (operator.value == null) {
            operator.addSource(repository.getEnableAccounts()) {
                it.data?.let {
                    val data = mutableListOf<EmployeeDisplay>()
                    data.add(EmployeeDisplay("全部", ""))
                    it.forEach { item ->
                        if (item.businessType == 1)
                            data.add(EmployeeDisplay(item.businessName, item.id.toString()))
                    }
                    operator.value = data
                }
            }
        }
    }

    /**
     * Any other id, for example when no range button is checked, gives an empty string.
     */
    protected fun toDateRange(checkedId: Int): String {
        return when (checkedId) {
            R.id.tv_today -> "today"
            R.id.tv_yesterday -> "yesterday"
            R.id.tv_7days -> "last7days"
            R.id.tv_30days -> "last30days"
            else -> ""
        }
    }

    /**
     * ALL is the empty string.
     */
    enum class Status(val status: String) {
        ALL(""), UNDONE("delivering"), DONE("delivered"), DELETE("deleted")
    }
}
