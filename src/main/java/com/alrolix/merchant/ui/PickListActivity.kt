/*
 * Shows a pick list screen with header fields, one row per goods entry and a shortage banner, all
 * driven by LiveData. The pick detail from the factory-built share view model is passed into
 * PickListViewModel, whose own pickDetail fills the views and the adapter. Tapping a row child
 * opens a quantity dialog. A changed quantity is sent through updateQuantity, and the detail that
 * comes back is written to the share view model, which starts that chain again.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.PickOrderListAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel
import com.alrolix.merchant.viewmodel.PickListViewModel
import kotlinx.android.synthetic.main.activity_pick_list.*

class PickListActivity : BaseActivity() {

    private val viewModel by viewModels< PickListViewModel>()

    // Built through ShareViewModelFactory.getInstance() rather than the default factory, so it
    // comes from that factory and not from this activity's own store.
    private val shareViewModel: PickDetailShareViewModel by viewModels {
        ShareViewModelFactory.getInstance()
    }

    private val pickOrderAdapter = PickOrderListAdapter()

    private fun updateQuantity(position: Int) {
        val goods = pickOrderAdapter.getItem(position)
        InputDialog(this).setInputLayout(R.layout.dialog_edit_pick_quantity)
            .setTextAttr(R.id.tv_goods_name, "(商品名)${goods.title}")
            .setTextAttr(R.id.tv_goods_count, "(订货数量)${goods.quantity}")
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener { dialog ->
                val quantity = dialog.getText(R.id.et_quantity).toIntOrNull()
                // Empty or non-numeric input gives null and nothing happens. A value equal to
                // deliveredQuantity also sends no request: with 5 delivered, typing 5 does
                // nothing.
                if (quantity != null && quantity != goods.deliveredQuantity) {
                    // The detail loaded here goes to shareViewModel, whose observer in observeData
                    // passes it to viewModel and so refreshes this list.
                    viewModel.updateQuantity(goods.id, quantity)
                        .observe(this) { resource ->
                            LoadStatusHelper.updating(resource, this) { detail ->
                                shareViewModel.setPickDetail(detail)
                            }
                        }
                }
            }.show()
    }

    override fun configureBar(barConfig: BarConfig) {
        barConfig.title = "配货清单"
    }

    override fun observeData() {
        // Must be observed for viewModel.pickDetail below to get any data.
        shareViewModel.pickDetail.observe(this) { detail ->
            viewModel.changePickDetail(detail)
        }
        viewModel.pickDetail.observe(this) { display ->
            tv_pick_number.text = display.ref
            tv_time.text = display.createTime
            tv_operator.text = display.contactName
            tv_order_count.text = display.orderCount.toString()
            tv_goods_count.text =
                getString(R.string.format_goods_count, display.productCount).format()
            // toMutableList hands the adapter its own new list to diff against the rows it already
            // shows.
            pickOrderAdapter.setDiffNewData(display.goodsStats.toMutableList())
        }
        viewModel.shortageOrder.observe(this) { count ->
            if (count > 0) {
                tv_shortage.text = getString(R.string.format_order_shortage, count).format()
                ll_shortage.visibility = View.VISIBLE
            } else {
                ll_shortage.visibility = View.GONE
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_pick_list

    override fun setupViews() {
        rv_order_list.adapter = pickOrderAdapter
        tv_view_shortage.setOnClickListener {
            startActivity(Intent(this, ShortageOrderListActivity::class.java))
        }
        // The clicked row's position is used to fetch that row's goods in updateQuantity.
        pickOrderAdapter.setOnItemChildClickListener { _, _, position ->
            updateQuantity(position)
        }
    }

    override fun initView() {

    }
}
