/*
 * Shows a filterable, multi-select list of pick orders and runs bulk actions on the selected ones.
 * Filter inputs keep their chosen ids in view tags. onSearch reads every filter field, passes it
 * to viewModel.searchPickOrders and stores the returned map in searchParam, which load-more and
 * post-action refreshes then reuse. Paging results come back through viewModel.paging and drive
 * the adapter, the search spinner and the select-all box. The filter panel expands through
 * LiveDataBus: the public expandOrCollapse overload flips expand and swaps constraint sets, and
 * onSwitching fades a mask and reports progress to the host.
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
import com.alrolix.merchant.ui.PickDetailActivity
import com.alrolix.merchant.ui.PreviewPickListActivity
import com.alrolix.merchant.ui.SendDetailActivity
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.OrderPickAdapter
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.lisenter.OnExpandListener
import com.alrolix.merchant.ui.weight.ButtonGroup
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.createAndShowConfirmDialog
import com.alrolix.merchant.util.createAndShowModalPopup
import com.alrolix.merchant.viewmodel.OrderPickViewModel

class OrderPickFragment : BaseFragment() {

    private val viewModel by viewModels<OrderPickViewModel>()
    /**
     * Set only in onAttach, when the host context implements OnExpandListener, and cleared again
     * in onDetach.
     */
    private var onExpandListener: OnExpandListener? = null//收展组件状态监听
    /**
     * True while the filter panel is expanded. Only the public expandOrCollapse overload flips it;
     * onSearch and onSwitching read it.
     */
    private var expand = false
    val pickAdapter = OrderPickAdapter()
    /**
     * Filled in bindListeners from the container as inflated, so it must be cloned before the
     * first collapse is applied.
     */
    private val pickCollapseSet = ConstraintSet()
    /**
     * Filled in bindListeners from R.layout.layout_order_pick_expand, the target of the expand
     * transition.
     */
    private val pickExpandSet = ConstraintSet()

    override fun getLayoutResId(): Int = R.layout.fragment_order_pick

    override fun initView() {
        //多选工具
        pickAdapter.withCheckHelper().withCheck(view!!.findViewById(R.id.check_all))
        view!!.findViewById<RecyclerView>(R.id.rv_picks).adapter = pickAdapter

        initOperator()
        initStatus()
        initTimeByContainer()
    }

    /**
     * 处理员工选择
     */
    private fun initOperator() {
        // The dropdown starts in its loading state and stays there until the operator LiveData
        // first delivers items.
        val operatorAdapter = LoadingAdapter<EmployeeDisplay>()
        operatorAdapter.showLoading()
        val et = view!!.findViewById<TextInputLayout>(R.id.input_selector_operator).editText as AutoCompleteTextView
        et.setAdapter(operatorAdapter)
        // Operators are requested again each time the field gains focus; the results arrive
        // through viewModel.operator, observed below.
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.getOperators()
            }
        }
        et.setOnItemClickListener { _, _, i, _ ->
            et.tag = operatorAdapter.getItem(i)?.id
        }

        viewModel.operator.observe(this, {
            operatorAdapter.setItems(it)
        })
    }

    /**
     * 初始化状态选择
     */
    private fun initStatus() {
        val et = view!!.findViewById<AutoCompleteTextView>(R.id.et_status)
        val operatorAdapter = LoadingAdapter<SelectionDisplay<String>>()
        // Status choices are fixed data from the view model, so no loading step is needed here.
        operatorAdapter.setItems(viewModel.statusData)
        et.setAdapter(operatorAdapter)
        et.setOnItemClickListener { _, _, i, _ ->
            et.tag = operatorAdapter.getItem(i)!!.unique
        }
    }

    private fun initTimeByContainer() {
        //开始&&结束 时间选择
        val startView = view!!.findViewById<TextView>(R.id.tv_start_time)
        val endView = view!!.findViewById<TextView>(R.id.tv_end_time)
        // Shared by both pickers: a single range pick fills start and end together. Each bound
        // passes through Converter.utcToLocal and then Format.timeOfMinute.
        val pickerClickListener = MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
            val startTime = Converter.utcToLocal(it.first)
            val endTime = Converter.utcToLocal(it.second)
            startView.text = Format.timeOfMinute(startTime)
            endView.text = Format.timeOfMinute(endTime)
        }
        // Tapping either view opens the same range picker under the same fragment tag, so the
        // result always rewrites both fields.
        startView.setOnClickListener {
            TimeDatePickerBuilderCreator.create()
                    .build()
                    .apply {
                        addOnPositiveButtonClickListener(pickerClickListener)
                        show(childFragmentManager, "timePickerDate")
                    }
        }
        endView.setOnClickListener {
            TimeDatePickerBuilderCreator.create()
                    .build()
                    .apply {
                        addOnPositiveButtonClickListener(pickerClickListener)
                        show(childFragmentManager, "timePickerDate")
                    }
        }
    }

    /**
     * 设置搜索按钮的加载状态
     */
    private fun loadStatus(loading: Boolean) {
        val tvDone = view!!.findViewById<View>(R.id.tv_search)
        val ivLoading = view!!.findViewById<View>(R.id.iv_loading)
        // The rotation animator is built on first use and cached in the icon's tag, so later calls
        // reuse it instead of stacking new animators. It makes one counter-clockwise turn (0 to
        // -360 degrees) every 2000 ms, linear and repeating.
        if (ivLoading.tag == null) {
            val objectAnimator = ObjectAnimator
                    .ofFloat(ivLoading, View.ROTATION, 0f, -360f)
            objectAnimator.duration = 2000
            objectAnimator.repeatCount = ValueAnimator.INFINITE
            objectAnimator.repeatMode = ValueAnimator.RESTART
            objectAnimator.interpolator = LinearInterpolator()
            ivLoading.tag = objectAnimator
        }
        val oa = ivLoading.tag as ObjectAnimator
        if (loading) {
            oa.start()
            tvDone.visibility = View.INVISIBLE
            ivLoading.visibility = View.VISIBLE
        } else {
            // end() jumps to -360 degrees, which looks the same as the 0 rest angle.
            oa.end()
            tvDone.visibility = View.VISIBLE
            ivLoading.visibility = View.GONE

        }
    }

    private fun onSearch() {
        //收起过滤
        if (expand) {
            expandOrCollapse()
        }
        // A visible spinner means a refresh is still running, so this search is dropped to avoid
        // overlapping requests.
        if (view!!.findViewById<View>(R.id.iv_loading).visibility == View.VISIBLE) {
            return
        }
        // Missing filter values become empty strings rather than null.
        val orderNumber = view!!.findViewById<EditText>(R.id.et_pick_number).text?.toString()
                ?: ""
        val createStart = (view!!.findViewById<TextView>(R.id.tv_start_time).text ?: "").toString()
        val createEnd = (view!!.findViewById<TextView>(R.id.tv_end_time).text ?: "").toString()
        // The id of the checked checkbox in the ButtonGroup is passed to the view model unchanged.
        val days = view!!.findViewById<ButtonGroup>(R.id.bg_select_days).checkedCheckBoxId
        val operatorId = (view!!.findViewById<TextInputLayout>(R.id.input_selector_operator)
                .editText as AutoCompleteTextView).tag?.toString() ?: ""
        val status = view!!.findViewById<AutoCompleteTextView>(R.id.et_status).tag?.toString() ?: ""
        val param = viewModel.searchPickOrders(orderNumber, operatorId, days,
                createStart, createEnd, status)
        // The contents are replaced in place, so load-more and post-action refreshes reuse the
        // filters of the latest search.
        searchParam.clear()
        searchParam.putAll(param)
    }

    /**
     * 变更配货下的操作按钮样式
     */
    private fun changePickActionButton() {
        // The action button is enabled only with at least one selection, and its label shows the
        // count, e.g. 3 selected gives format_picks_setting filled with 3.
        view!!.findViewById<TextView>(R.id.tv_pick_action).isEnabled = pickAdapter.selectionCount > 0
        view!!.findViewById<TextView>(R.id.tv_pick_action).text = String.format(getString(R.string.format_picks_setting), pickAdapter.selectionCount)
    }

    /**
     * 创建发货单
     */
    private fun addSend() {
        // Builds a send order from the selected ids. On success it refreshes with the last search
        // params; if a detail came back, a dialog shows its ref and can open SendDetailActivity
        // with the detail under "SEND_DETAIL".
        viewModel.pickSend(pickAdapter.selectionIds).observe(this, {
            LoadStatusHelper.waiting(it, requireActivity()) { detail ->
                viewModel.refresh(searchParam)
                if (null != detail) {
                    MaterialAlertDialogBuilder(requireContext())
                            .setTitle("生成发货单")
                            .setMessage("发货单号:${detail.ref}")
                            .setNegativeButton("取消") { d, _ ->
                                d.dismiss()
                            }
                            .setPositiveButton("发货单详情") { d, _ ->
                                d.dismiss()
                                startActivity(Intent(requireActivity(), SendDetailActivity::class.java)
                                        .putExtra("SEND_DETAIL", detail))
                            }
                            .show()

                }
            }
        })
    }

    /**
     * 查看清单
     */
    private fun previewPickList() {
        // The ids are copied into an ArrayList to put them in the intent under "PICK_IDS".
        startActivity(Intent(requireContext(), PreviewPickListActivity::class.java)
                .putExtra("PICK_IDS", ArrayList<Int>(pickAdapter.selectionIds)))
    }

    /**
     * 设置别名
     */
    private fun setAlias(position: Int) {
        // The item is captured when the dialog opens. On success its alias is updated locally and
        // the row is redrawn with payload true, with no reload of the list.
        val targetItem = pickAdapter.getItem(position)
        InputDialog(requireContext())
                .setInputLayout(R.layout.dialog_alisa)
                .setTextAttr(R.id.tv_selected, targetItem.ref)
                .setTextAttr(R.id.tv_label, "配货名称")
                .setHintAttr(R.id.et_alias, "输入配货名称")
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    val text = it.getText(R.id.et_alias)
                    viewModel.setAlias(targetItem.id, text)
                            .observe(this) {
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    targetItem.alias = text
                                    pickAdapter.notifyItemChanged(position, true)
                                }
                            }
                }
                .show()
    }

    /**
     * 删除配货单
     */
    private fun deletePick() {
        // After confirmation the selected picks are deleted. Success reruns onSearch, which reads
        // the filter fields again instead of reusing searchParam.
        requireContext().createAndShowConfirmDialog("确定要删除吗?") {
            viewModel.deletePicks(pickAdapter.selectionIds).observe(this) {
                LoadStatusHelper.waiting(it, requireActivity()) {
                    onSearch()
                }
            }
        }
    }

    override fun observeData() {
        //定制&&初始化列表空页面
        pickAdapter.setEmptyView(EmptyView.inflater(requireContext()))
        pickAdapter.setUseEmpty(false)
        // Each further page uses the parameters of the last search.
        pickAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.morePickOrders(searchParam) }
        viewModel.paging.getRefreshData().observe(this,{
            // The first callback shows the search spinner. The second hides it and resyncs the
            // select-all box with pickAdapter.isCheckAll().
            LoadStatusHelper.pagingRefresh(it, pickAdapter,{
                loadStatus(true)
            },{
                loadStatus(false)
                (view!!.findViewById<CheckBox>(R.id.check_all)).isChecked = pickAdapter.isCheckAll()
            })
        })
        viewModel.paging.getMoreData().observe(this,{
            LoadStatusHelper.pagingMoreLoaded(it, pickAdapter){
                (view!!.findViewById<CheckBox>(R.id.check_all)).isChecked = pickAdapter.isCheckAll()
            }
        })
        // The first search runs here with the filters' initial values.
        onSearch()
    }

    override fun onDetach() {
        super.onDetach()
        onExpandListener = null
    }

    override fun bindListeners() {
        changePickActionButton()
        // The collapse constraints are captured from the live container, so they match its
        // current, collapsed state.
        pickCollapseSet.clone(view!!.findViewById<ConstraintLayout>(R.id.container))
        pickExpandSet.clone(context, R.layout.layout_order_pick_expand)
        // Among child clicks, only the alias view is handled.
        pickAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_alias) {
                setAlias(position)
            }
        }
        pickAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, PickDetailActivity::class.java)
                    .putExtra("PICK_ID", pickAdapter.getItem(position).id.toString()))
        }

        pickAdapter.setCheckChangeListener {
            changePickActionButton()
        }
        view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            expandOrCollapse()
        }
        view!!.findViewById<View>(R.id.iv_arrow).setOnClickListener {
            expandOrCollapse()
        }
        view!!.findViewById<TextView>(R.id.tv_search).debounceClick {
            onSearch()
        }
        view!!.findViewById<TextView>(R.id.tv_pick_action).setOnClickListener { view ->
            view.createAndShowModalPopup(mutableListOf("生成发货单", "查看商品清单", "删除配货单")) {
                when (it) {
                    0 -> addSend()
                    1 -> previewPickList()
                    2 -> deletePick()
                }
            }
        }
    }

    /**
     * Written by onSearch and read by refresh, load-more and addSend.
     */
    val searchParam = mutableMapOf<String, Any?>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnExpandListener) {
            onExpandListener = context
        }
    }

    companion object {
        fun newInstance(): OrderPickFragment {
            val fragment = OrderPickFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Forwards the progress value and the current expand state to the host. The mask takes clicks
     * only while expanded. Its alpha is 0.5 times lastValue when expanded and 0.5 times (1 minus
     * lastValue) when collapsed; for example, lastValue 0.6 gives 0.3 and 0.2.
     */
    fun onSwitching(lastValue: Float) {
        onExpandListener?.onExpand(lastValue, expand)
        val viewMask = view!!.findViewById<View>(R.id.view_mask)
        viewMask.isClickable = expand
        viewMask.alpha = if (expand) {
            0.5f * lastValue
        } else {
            0.5f * (1 - lastValue)
        }
    }

    /**
     * 展开或收起过滤器
     */
    private fun expandOrCollapse() {
        // This only publishes the event. expand changes only when the public overload below runs.
        LiveDataBus.publish("ORDER_FILTER_CHANGE")
    }

    /**
     * 处理展开按钮的事件
     *
     * @param rootView 执行过渡动画的根布局
     * @param collapseTransition 收起动画
     * @param expandTransition 展开动画
     */
    fun expandOrCollapse(rootView: ViewGroup, collapseTransition: Transition, expandTransition: Transition) {
        val container = view!!.findViewById<ConstraintLayout>(R.id.container)
        val lp = container.layoutParams as AppBarLayout.LayoutParams
        // Collapsing restores scroll, enterAlways and snap, so the filter bar scrolls off with the
        // list and snaps back. Expanding sets NO_SCROLL to pin it in place.
        if (expand) {
            expand = false
            lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            view!!.findViewById<TextView>(R.id.tv_more).text = "展开更多选项"
            // The delayed transition must start before the constraint set is applied, so that the
            // change is animated.
            TransitionManager.beginDelayedTransition(rootView, collapseTransition)
            pickCollapseSet.applyTo(view!!.findViewById(R.id.container))

        } else {
            expand = true
            lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            view!!.findViewById<TextView>(R.id.tv_more).text = "收起"
            TransitionManager.beginDelayedTransition(rootView, expandTransition)
            pickExpandSet.applyTo(view!!.findViewById(R.id.container))
        }
        // The params are assigned back so that the changed scroll flags take effect.
        view!!.findViewById<View>(R.id.container).layoutParams = lp
    }
}
