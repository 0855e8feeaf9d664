/*
 * Shows a paged, checkable list of send orders above a filter panel that can expand and collapse,
 * and starts send-order and route actions from it. initView wires the adapter and the filter
 * inputs, bindListeners sets up clicks and captures the two constraint layouts, and observeData
 * subscribes to the view model's paging data and then runs the first search. onSearch reads every
 * filter field, asks the view model for results and keeps the returned parameter map in
 * searchParam, which load-more and the post-create refresh reuse. The expand state lives in
 * `expand`; only the public expandOrCollapse overload flips it, and onSwitching reports it to the
 * attached host.
 */
package com.alrolix.merchant.ui.fragment.order.action

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.util.Pair
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.TimeDatePickerBuilderCreator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.RouteGenerateActivity
import com.alrolix.merchant.ui.RouteListActivity
import com.alrolix.merchant.ui.SendDetailActivity
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.OrderSendAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.lisenter.OnExpandListener
import com.alrolix.merchant.ui.weight.ButtonGroup
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.viewmodel.OrderSendViewModel
import java.util.ArrayList

class OrderSendFragment : BaseFragment() {
    /**
     * True while the expanded constraint set is applied; onSearch and onSwitching read it, and
     * only the public expandOrCollapse changes it.
     */
    private var expand = false

    /**
     * Both sets are cloned in bindListeners, the collapsed one from the container's current
     * layout, and must be ready before the public expandOrCollapse applies them.
     */
    private val sendCollapseSet = ConstraintSet()
    private val sendExpandSet = ConstraintSet()
    /**
     * Set in onAttach only when the host context implements OnExpandListener, and cleared in
     * onDetach, so callbacks never outlive the attachment.
     */
    private var onExpandListener: OnExpandListener? = null
    private val viewModel: OrderSendViewModel by viewModels()
    private val sendAdapter = OrderSendAdapter()

    /**
     * Last filter map returned by searchSendOrders; the same instance is refilled on each search
     * so the load-more listener always reads current filters.
     */
    private val searchParam: MutableMap<String, Any?> = mutableMapOf()

    companion object {
        fun newInstance() = OrderSendFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_send
    }

    override fun initView() {
        // Links the select-all checkbox to the adapter's check helper so toggling it checks or
        // unchecks rows.
        sendAdapter.withCheckHelper().withCheck(requireView().findViewById(R.id.check_all))
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_sends)
        rv.adapter = sendAdapter

        initOperator()
        initStatus()
        initTimeByContainer()
    }

    /**
     * Opens an input dialog labelled with the order's ref; on confirm it sends the alias and, only
     * inside the success block of LoadStatusHelper.waiting, stores it on the local item and
     * rebinds that row with a payload.
     */
    private fun setAlias(position: Int) {
        val order = sendAdapter.getItem(position)
        InputDialog(requireContext())
            .setInputLayout(R.layout.dialog_alisa)
            .setTextAttr(R.id.tv_selected, order.ref)
            .setTextAttr(R.id.tv_label, "发货名称")
            .setHintAttr(R.id.et_alias, "输入发货名称")
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener { dialog ->
                val alias = dialog.getText(R.id.et_alias)
                // A new observer is attached to the returned LiveData on each confirm, tied to the
                // fragment's lifecycle.
                viewModel.setAlias(order.id, alias).observe(this) { r ->
                    LoadStatusHelper.waiting(r, requireActivity()) {
                        order.alias = alias
                        sendAdapter.notifyItemChanged(position, true)
                    }
                }
            }
            .show()
    }

    /**
     * Marks the order delivered locally only after the request succeeds; there is no confirmation
     * step, and the row is chosen by the position captured at click time.
     */
    private fun doneDelivery(position: Int) {
        val order = sendAdapter.getItem(position)
        viewModel.doneDelivery(order.id).observe(this) { r ->
            LoadStatusHelper.waiting(r, requireActivity()) {
                order.status = SendStatus.DELIVERED.status
                sendAdapter.notifyItemChanged(position, true)
            }
        }
    }

    override fun bindListeners() {
        val container = requireView().findViewById<ConstraintLayout>(R.id.container)
        val vr = requireView()

        // Cloning from the live container records the collapsed constraints, so this must run
        // while the container still shows its collapsed layout.
        sendCollapseSet.clone(container)
        sendExpandSet.clone(context, R.layout.layout_order_send_expand)

        // Only the alias and delivered child views react; clicks on other child views are ignored.
        sendAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_alias) {
                setAlias(position)
            } else if (view.id == R.id.tv_delivered) {
                doneDelivery(position)
            }
        }
        sendAdapter.setOnItemClickListener { _, _, position ->
            val order = sendAdapter.getItem(position)
            // The detail screen receives the id as a string under SEND_ID.
            startActivity(
                Intent(context, SendDetailActivity::class.java)
                    .putExtra("SEND_ID", order.id.toString())
            )
        }
        // Both controls only publish the filter-change event; the actual toggle happens in the
        // public overload.
        vr.findViewById<TextView>(R.id.tv_more).setOnClickListener { expandOrCollapse() }
        vr.findViewById<ImageView>(R.id.iv_arrow).setOnClickListener { expandOrCollapse() }

        val tvSearch = vr.findViewById<TextView>(R.id.tv_search)
        tvSearch.debounceClick { onSearch() }

        val tvViewRoutes = vr.findViewById<TextView>(R.id.tv_view_routes)
        tvViewRoutes.debounceClick {
            startActivity(
                Intent(requireContext(), RouteListActivity::class.java)
            )
        }

        val tvCreateSend = vr.findViewById<TextView>(R.id.tv_create_send)
        tvCreateSend.debounceClick {
            // Asks for confirmation first; on success the list is refreshed with the current
            // filters before the result dialog opens, so the new order can appear behind it.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("新建发货单")
                .setMessage("确定要执行此操作?\n新建发货单后将不可删除")
                .setNegativeButton("我在想想") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确定") { dialog, id ->
                    viewModel.createSendOrder().observe(this) { r ->
                        LoadStatusHelper.waiting(r, requireActivity()) {
                            viewModel.refresh(searchParam)
                            onCreatedSendOrder(it)
                        }
                    }
                }
                .show()
        }
        val tvCreateRoute = vr.findViewById<TextView>(R.id.tv_create_route)
        tvCreateRoute.debounceClick {
            // The selected ids are copied into a new ArrayList before checks are cleared, so the
            // route screen gets the selection as it was at tap time.
            startActivity(
                Intent(requireContext(), RouteGenerateActivity::class.java)
                    .putIntegerArrayListExtra(
                        "SEND_IDS", ArrayList(sendAdapter.getSelectionIds())
                    )
            )
            sendAdapter.withCheckHelper().setCheck(false)
        }
    }

    /**
     * A null result shows nothing; otherwise the dialog shows the ref, or an empty string when ref
     * is null.
     */
    private fun onCreatedSendOrder(data: SendDetail?) {
        data?.let {
            MaterialAlertDialogBuilder(requireContext()).setTitle("生成发货单")
                .setMessage("发货单号:${it.ref ?: ""}")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("发货单详情") { dialog, id ->
                    dialog.dismiss()
                    // Passes the whole SendDetail object rather than an id, unlike the item-click
                    // path.
                    startActivity(
                        Intent(
                            requireContext(),
                            SendDetailActivity::class.java
                        ).putExtra("SEND_DETAIL", it)
                    )
                }
                .show()
        }
    }

    /**
     * Swaps the search button for a spinning icon; iv_loading's visibility doubles as the busy
     * flag checked by onSearch.
     */
    private fun loadStatus(loading: Boolean) {
        val vr = requireView()
        val tvSearch = vr.findViewById<View>(R.id.tv_search)
        val ivLoading = vr.findViewById<View>(R.id.iv_loading)

        // The animator is created once and cached in the view's tag, so repeated calls start and
        // end the same instance.
        if (ivLoading.tag == null) {
            // One counter-clockwise turn every 2000 ms, repeated forever at constant speed because
            // the interpolator is linear.
            ivLoading.tag = ObjectAnimator.ofFloat(
                ivLoading,
                View.ROTATION, 0f,
                -360f
            ).apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
            }
        }

        val animator = (ivLoading.tag as ObjectAnimator)

        if (loading) {
            animator.start()
            // INVISIBLE keeps the search button's space so the row does not shift while loading.
            tvSearch.visibility = View.INVISIBLE
            ivLoading.visibility = View.VISIBLE
        } else {
            // end() jumps to -360 degrees, which looks the same as the starting angle.
            animator.end()
            tvSearch.visibility = View.VISIBLE
            ivLoading.visibility = View.GONE
        }
    }

    override fun observeData() {
        sendAdapter.setEmptyView(EmptyView.inflater(requireContext()))
        sendAdapter.setUseEmpty(false)
        // Next pages use searchParam from the latest search, so paging stays consistent with the
        // shown filters.
        sendAdapter.loadMoreModule.setOnLoadMoreListener {
            println("OrderSendFragment.bindData")
            viewModel.moreSendOrders(searchParam)
        }
        viewModel.paging.getRefreshData().observe(this) { data ->
            LoadStatusHelper.pagingRefresh(
                data, sendAdapter, {
                    // Runs loadStatus(true) to show the spinner.
                    loadStatus(true)
                }, {
                    // After loading, the spinner is hidden and select-all is re-synced, because
                    // new rows can change whether everything is checked.
                    loadStatus(false)
                    val checkAll = requireView().findViewById<CheckBox>(R.id.check_all)
                    checkAll.isChecked = sendAdapter.isCheckAll()
                }
            )
        }
        viewModel.paging.getMoreData().observe(this) { data ->
            LoadStatusHelper.pagingMoreLoaded(
                data, sendAdapter
            ) {
                // Appended rows may be unchecked, so select-all is recomputed here too.
                val checkAll = requireView().findViewById<CheckBox>(R.id.check_all)
                checkAll.isChecked = sendAdapter.isCheckAll()
            }
        }

        // Runs after both observers are registered so the first results reach them.
        onSearch()
    }

    /**
     * Collapses the panel first via the bus event, then returns early while a load is in progress.
     */
    private fun onSearch() {
        if (expand) expandOrCollapse()
        val vr = requireView()
        val iv = vr.findViewById<View>(R.id.iv_loading)
        if (iv.visibility == View.VISIBLE) return

        val keyword = vr.findViewById<EditText>(R.id.et_keyword).text ?: ""
        val startTime = vr.findViewById<TextView>(R.id.tv_start_time).text ?: ""
        val endTime = vr.findViewById<TextView>(R.id.tv_end_time).text ?: ""
        val day = vr.findViewById<ButtonGroup>(R.id.bg_select_days).getCheckedCheckBoxId()
        val eOperator =
            vr.findViewById<TextInputLayout>(R.id.input_selector_operator).editText as AutoCompleteTextView
        // Operator and status come from the view tags set on item selection, not from the typed
        // text; editing the text alone does not change what is sent.
        val operator = eOperator.tag?.toString() ?: ""
        val etStatus = vr.findViewById<AutoCompleteTextView>(R.id.et_status)
        val status = etStatus.tag?.toString() ?: ""

        val param = viewModel.searchSendOrders(
            keyword.toString(),
            operator,
            day,
            startTime.toString(),
            endTime.toString(),
            status
        )
        // Clearing and refilling keeps the same map instance that other listeners hold.
        searchParam.clear()
        searchParam.putAll(param)
    }

    private fun initTimeByContainer() {
        val startTime = requireView().findViewById<TextView>(R.id.tv_start_time)
        val endTime = requireView().findViewById<TextView>(R.id.tv_end_time)
        // Shared by both fields: a picked range sets start from `first` and end from `second`,
        // each converted from UTC to local before formatting to the minute.
        val listener =
            MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> { result ->
                val startTimeStamp =
                    Converter.utcToLocal(result.first)
                val endTimeStamp =
                    Converter.utcToLocal(result.second)
                startTime.text = Format.timeOfMinute(startTimeStamp)
                endTime.text = Format.timeOfMinute(endTimeStamp)
            }
        // Either field opens a fresh picker, and a confirm from either one updates both.
        startTime.setOnClickListener {
            val picker = TimeDatePickerBuilderCreator.create().build()
            picker.addOnPositiveButtonClickListener(listener)
            picker.show(childFragmentManager, "timePickerDate")
        }
        endTime.setOnClickListener {
            val picker = TimeDatePickerBuilderCreator.create().build()
            picker.addOnPositiveButtonClickListener(listener)
            picker.show(childFragmentManager, "timePickerDate")
        }
    }

    private fun initOperator() {
        // The dropdown shows a loading state until the operator LiveData delivers its list.
        val adapter = LoadingAdapter<EmployeeDisplay>()
        adapter.showLoading()
        val eOperator =
            requireView().findViewById<TextInputLayout>(R.id.input_selector_operator)
                .editText as AutoCompleteTextView
        eOperator.setAdapter(adapter)
        // Operators are requested each time the field gains focus.
        eOperator.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.getOperators()
            }
        }
        // Keeps the chosen employee's id in the tag for onSearch; a null item clears it.
        eOperator.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position) as EmployeeDisplay?
            eOperator.tag = item?.id
        }
        viewModel.operator.observe(this) { value ->
            adapter.setItems(value)
        }
    }

    /**
     * Status options come from viewModel.statusData; the chosen option's unique value is kept in
     * the tag for onSearch.
     */
    private fun initStatus() {
        val eStatus = requireView().findViewById<AutoCompleteTextView>(R.id.et_status)
        val adapter = LoadingAdapter<SelectionDisplay<String>>()
        adapter.setItems(viewModel.statusData)
        eStatus.setAdapter(adapter)
        eStatus.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position)
            eStatus.tag = (item as SelectionDisplay<*>).unique
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnExpandListener) {
            onExpandListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        onExpandListener = null
    }

    /**
     * Forwards the progress fraction and current state, and fades the mask up to 0.5 alpha:
     * expanded at fraction 0.4 gives 0.2, collapsed gives (1 - 0.4) * 0.5 = 0.3. The mask only
     * takes clicks while expanded.
     */
    fun onSwitching(fraction: Float) {
        onExpandListener?.onExpand(fraction, expand)
        val vr = requireView()
        val mask = vr.findViewById<View>(R.id.view_mask)
        mask.isClickable = expand
        mask.alpha = if (expand) fraction * 0.5f else (1 - fraction) * 0.5f
    }

    /**
     * Only publishes ORDER_FILTER_CHANGE; `expand` is not changed here.
     */
    private fun expandOrCollapse() {
        LiveDataBus.publish(
            "ORDER_FILTER_CHANGE"
        )
    }

    /**
     * Toggles the panel: collapsing restores scroll, enter-always and snap so the bar can scroll
     * away and snap back, while expanding sets NO_SCROLL to pin it.
     */
    fun expandOrCollapse(
        rootView: ViewGroup,
        collapseTransition: Transition,
        expandTransition: Transition,
    ) {
        val container = requireView().findViewById<View>(R.id.container)
        val lp = container.layoutParams as AppBarLayout.LayoutParams
        if (expand) {
            expand = false
            lp.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            requireView().findViewById<TextView>(R.id.tv_more).text = "展开更多选项"
            // The delayed transition must start before applyTo so the constraint change is
            // animated.
            TransitionManager.beginDelayedTransition(
                rootView,
                collapseTransition,
            )
            sendCollapseSet.applyTo(requireView().findViewById(R.id.container))
        } else {
            expand = true
            lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            requireView().findViewById<TextView>(R.id.tv_more).text = "收起"
            TransitionManager.beginDelayedTransition(
                rootView,
                expandTransition,
            )
            sendExpandSet.applyTo(requireView().findViewById(R.id.container))
        }
        // Reassigning the params makes the new scroll flags take effect on the container.
        requireView().findViewById<View>(R.id.container).layoutParams = lp
    }
}
