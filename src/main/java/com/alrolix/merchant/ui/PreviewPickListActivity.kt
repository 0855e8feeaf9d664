/*
 * Shows a preview of the products for the picks whose ids arrive in the PICK_IDS extra.
 * bindObservers requests the preview list from the view model and fills the adapter that initView
 * attached to the recycler view.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.PreviewPickOrderListAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickListViewModel
import kotlinx.android.synthetic.main.activity_preview_pick_list.*

class PreviewPickListActivity: BaseActivity() {

    private val viewModel:PickListViewModel by viewModels()

    private val previewPickOrderAdapter = PreviewPickOrderListAdapter()

    override fun initBarConfig(barConfig: BarConfig) {
        barConfig.setTitle("配货清单")
    }

    override fun bindObservers() {
        super.bindObservers()
        // Without the PICK_IDS extra nothing is requested and the list stays empty.
        intent.getIntegerArrayListExtra("PICK_IDS")?.let {
            viewModel.previewPicksOrderList(it).observe(this){
                LoadStatusHelper.loading(it,this){
                    previewPickOrderAdapter.setList(it?.products)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_pick_list
    }

    override fun initView() {
        rv_order_list.adapter = previewPickOrderAdapter
    }
}
