/*
 * Lists the orders in a pick detail that still have insufficient lines, and opens
 * UpdateShortageActivity for the order that is tapped. The list comes from observing the
 * pickDetail value of a PickDetailShareViewModel obtained through
 * ShareViewModelFactory.getInstance(). Each non-null value replaces the whole adapter list, so
 * removed or resolved orders disappear on the next emission.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemClickListener
import com.alrolix.merchant.ui.adapter.ShortageOrderAdapter
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel

class ShortageOrderListActivity : BaseActivity() {


    private val orderAdapter = ShortageOrderAdapter()
    private val shareViewModel: PickDetailShareViewModel by viewModels { ShareViewModelFactory.getInstance() }

    override fun configureBar(barConfig: BarConfig) {
        barConfig.setTitle("缺货订单")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shortage_order_list
    }

    override fun initRecyclerView() {
        val rvOrderList = findViewById<RecyclerView>(R.id.rv_order_list)
        rvOrderList.adapter = orderAdapter
        orderAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped order's id goes to the next screen as a string extra named ORDER_ID,
                // read from the adapter item at the clicked position.
                startActivity(
                    Intent(
                        this@ShortageOrderListActivity,
                        UpdateShortageActivity::class.java
                    ).putExtra(
                        "ORDER_ID",
                        orderAdapter.getItem(position).id.toString()
                    )
                )
            }
        })

    }

    override fun initView() {
    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        shareViewModel.pickDetail.observe(this, object : Observer<PickDetail?> {
            override fun onChanged(detail: PickDetail?) {
                // A null detail is skipped, so the list keeps its previous content until a
                // non-null detail arrives.
                detail ?: return
                // Only orders that still have insufficient lines are listed
                orderAdapter.setList(detail.orders.filter { it.insufficientLines.isNotEmpty() })
            }
        })
    }
}
