/*
 * Lets the user edit an order filter and hand it back to the screen that opened it. bindData
 * attaches every dropdown and city listener, then binds the OrderFilter passed in the
 * "ORDER_FILTER" extra; from then on selections and city picks change that object in place. Search
 * copies the two free-text fields into it, publishes it on LiveDataBus under "ORDER_FILTER" and
 * closes. Reset rebinds a copy of the "ORDER_DEFAULT_FILTER" extra, and dealer and user lists load
 * only when their field first gains focus.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.FilterOrderViewModel
import kotlin.properties.Delegates

class FilterOrderActivity : TransitionActivity() {
    private val viewModel: FilterOrderViewModel by viewModels()
    /**
     * Reading this before the first assignment throws IllegalStateException. Only
     * bindOrderFilterData sets it, so every handler below relies on bindData having bound a filter
     * first.
     */
    internal var orderFilter: OrderFilter by Delegates.notNull()
        private set

    private fun bindOrderFilterData(orderFilter: OrderFilter) {
        findViewById<EditText>(R.id.et_keyword).setText(orderFilter.keyword)
        findViewById<EditText>(R.id.et_goods).setText(orderFilter.product)
        findViewById<AutoCompleteTextView>(R.id.et_status).setText(orderFilter.status.display)
        findViewById<AutoCompleteTextView>(R.id.et_pay_type).setText(orderFilter.payType.display)
        findViewById<AutoCompleteTextView>(R.id.et_delivery_type).setText(orderFilter.deliveryType.display)
        findViewById<AutoCompleteTextView>(R.id.et_store).setText(orderFilter.dealer.display)
        val cityDisplay = findViewById<TextView>(R.id.tv_cities)
        // The view model turns the stored districts into label text, the same way the city
        // subscription in bindData does.
        cityDisplay.text = viewModel.displayCities(orderFilter.districts)
        // Moves the cursor to the end of the restored text: a keyword of "abc" puts it at position
        // 3.
        findViewById<EditText>(R.id.et_keyword).setSelection(findViewById<EditText>(R.id.et_keyword).length())
        findViewById<EditText>(R.id.et_goods).setSelection(findViewById<EditText>(R.id.et_goods).length())
        // Assigned last, so the handlers edit this same object; reset swaps in a copy of the
        // default filter rather than clearing fields one by one.
        this.orderFilter = orderFilter
    }

    override fun configStatusBar(barConfig: BarConfig) {
        super.configStatusBar(barConfig)
        barConfig.lightStatusBar = true
        barConfig.statusBarColorResId = R.color.colorWhite
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<LinearLayout>(R.id.input_city).setOnClickListener {
            // The current districts go out as the extra. The picked areas come back through the
            // "SELECTION_AREAS" bus subscription in bindData, not as an activity result.
            startActivity(
                Intent(this, CityActivity::class.java)
                    .putExtra("SELECTION_AREAS", viewModel.getSelectionAreas(orderFilter.districts))
            )
        }
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            val defaultFiler = intent.getSerializableExtra("ORDER_DEFAULT_FILTER")
            // copy() gives a separate filter object, which bindOrderFilterData writes into the
            // views and then makes the target of later edits.
            bindOrderFilterData((defaultFiler as OrderFilter).copy())
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // Only the two text fields are read back here. Dropdown and city values were already
            // written into orderFilter by their own listeners.
            orderFilter.keyword = findViewById<EditText>(R.id.et_keyword).text.toString()
            orderFilter.product = findViewById<EditText>(R.id.et_goods).text.toString()
            // Subscribers receive this same instance, and the screen closes straight after.
            LiveDataBus.publish("ORDER_FILTER", orderFilter)
            finish()
        }
    }

    override fun bindData() {
        super.bindData()
        // Each delivered area list replaces the filter's districts and refreshes the label. No
        // other field changes.
        LiveDataBus.subscribe<List<Area>>("SELECTION_AREAS", this, Observer {
            orderFilter.districts = viewModel.getCities(it)
            val cityDisplay = findViewById<TextView>(R.id.tv_cities)
            cityDisplay.text = viewModel.displayCities(orderFilter.districts)
        })
        // INVISIBLE hides the merchant group but keeps its space in the layout.
        viewModel.userVisibilityData.observe(this, Observer { visibility ->
            if (visibility)
                findViewById<Group>(R.id.group_merchants).visibility = View.VISIBLE
            else
                findViewById<Group>(R.id.group_merchants).visibility = View.INVISIBLE
        })
        val statusView = findViewById<AutoCompleteTextView>(R.id.et_status)
        val statusAdapter = LoadingAdapter<SelectionDisplay<String>>()
        statusAdapter.setItems(viewModel.orderStatusData)
        statusView.setAdapter(statusAdapter)
        // Only picking a list item changes status. Text typed without choosing an item leaves the
        // previous value in orderFilter.
        statusView.setOnItemClickListener { _, _, position, _ ->
            orderFilter.status = statusAdapter.getItem(position)!! as SelectionDisplay<String>
        }
        val payTypeView = findViewById<AutoCompleteTextView>(R.id.et_pay_type)
        val payTypeAdapter = LoadingAdapter<SelectionDisplay<String>>()
        payTypeAdapter.setItems(viewModel.payTypeData)
        payTypeView.setAdapter(payTypeAdapter)
        payTypeView.setOnItemClickListener { _, _, position, _ ->
            orderFilter.payType = payTypeAdapter.getItem(position)!! as SelectionDisplay<String>
        }
        val deliveryTypeView = findViewById<AutoCompleteTextView>(R.id.et_delivery_type)
        val deliveryTypeAdapter = LoadingAdapter<SelectionDisplay<String>>()
        deliveryTypeAdapter.setItems(viewModel.deliveryTypeData)
        deliveryTypeView.setAdapter(deliveryTypeAdapter)
        deliveryTypeView.setOnItemClickListener { _, _, position, _ ->
            orderFilter.deliveryType = deliveryTypeAdapter.getItem(position)!! as SelectionDisplay<String>
        }
        val dealerView = findViewById<AutoCompleteTextView>(R.id.et_store)
        val dealerAdapter = LoadingAdapter<SelectionDisplay<String>>()
        // This list starts in its loading state and gets items only when dealersData delivers a
        // Success.
        dealerAdapter.showLoading()
        dealerView.setAdapter(dealerAdapter)
        dealerView.setOnItemClickListener { _, _, position, _ ->
            orderFilter.dealer = dealerAdapter.getItem(position)!! as SelectionDisplay<String>
        }
        // Dealers are loaded the first time the field gains focus
        dealerView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && dealerAdapter.items.isEmpty())
                viewModel.getDealers()
        }
        // Any Resource other than Success is ignored, so the adapter stays in its loading state.
        viewModel.dealersData.observe(this, Observer { resource ->
            if (resource is Resource.Success) {
                dealerAdapter.setItems(resource.data)
            }
        })
        val sellerView = findViewById<AutoCompleteTextView>(R.id.et_merchant)
        val sellerAdapter = LoadingAdapter<SelectionDisplay<String>>()
        // Same lazy pattern as dealers, but it feeds orderFilter.seller, which bindOrderFilterData
        // does not write into any view.
        sellerAdapter.showLoading()
        sellerView.setAdapter(sellerAdapter)
        sellerView.setOnItemClickListener { _, _, position, _ ->
            orderFilter.seller = sellerAdapter.getItem(position)!! as SelectionDisplay<String>
        }
        // Users are loaded the first time the field gains focus
        sellerView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && sellerAdapter.items.isEmpty())
                viewModel.getUsers()
        }
        viewModel.usersData.observe(this, Observer { resource ->
            if (resource is Resource.Success) {
                sellerAdapter.setItems(resource.data)
            }
        })
        // Runs last, after every listener is attached. A missing extra, or one that is not an
        // OrderFilter, shows a toast and closes the screen without binding.
        val filterIntent = intent.getSerializableExtra("ORDER_FILTER")
        if (filterIntent != null && filterIntent is OrderFilter) {
            bindOrderFilterData(filterIntent)
        } else {
            ToastUtil.show("参数错误")
            finish()
        }
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        // Every view id looked up in this activity is resolved against this layout.
        return R.layout.activity_filter_order
    }
}
