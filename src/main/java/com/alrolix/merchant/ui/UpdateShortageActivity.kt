/*
 * Shows an order detail screen, through RestrictOrderDetail, that highlights the insufficient
 * lines of the shared pick detail. Each pickDetail emission collects the ids of every insufficient
 * line into strings and passes them to setLightItemIds. If onOrderRefreshed ran while the screen
 * was open, finish asks the view model to refresh the pick detail.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel

class UpdateShortageActivity : RestrictOrderDetail() {

    /**
     * Set by onOrderRefreshed and never reset, so one refresh is enough to trigger the reload on
     * finish.
     */
    private var updateShortage = false
    private val shareViewModel: PickDetailShareViewModel by viewModels { ShareViewModelFactory.getInstance() }

    override fun initData() {
        super.initData()
        shareViewModel.pickDetail.observe(this, object : Observer<PickDetail?> {
            override fun onChanged(detail: PickDetail?) {
                detail ?: return
                // Ids from all orders are merged, e.g. two orders with 2 and 1 insufficient lines
                // give three ids.
                var insufficientLineIds = ArrayList<String>()
                detail.orders.forEach { order ->
                    order.insufficientLines.forEach {
                        insufficientLineIds.add(it.id.toString())
                    }
                }
                setLightItemIds(insufficientLineIds)
            }
        })
    }

    override fun finish() {
        super.finish()
        if (updateShortage) {
            shareViewModel.refreshPickDetail();
        }
    }

    override fun onOrderRefreshed() {
        super.onOrderRefreshed()
        updateShortage = true
    }
}
