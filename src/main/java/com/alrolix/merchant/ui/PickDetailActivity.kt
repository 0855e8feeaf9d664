/*
 * Shows one pick order and its parcel list, lets the user filter the parcels by keyword and
 * status, select some, and turn the selection into a shipping note or parcel labels. The pick id
 * from the intent goes into PickDetailViewModel. Each emission of its refreshPickOrderDetail
 * drives the loading spinner and bindPickDetail, which fills the header, hands the parcels to the
 * adapter and pushes the detail into PickDetailShareViewModel. onResume, the search button and a
 * shared refresh signal all reload through onSearch. The expand flag is shared by the filter-panel
 * toggle, the mask-fading interpolator, onSearch and back handling.
 */
package com.alrolix.merchant.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.ui.adapter.LoadingAdapter
import com.alrolix.merchant.ui.adapter.PickDetailAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.ParcelStatusDisplay
import com.alrolix.merchant.ui.display.PickShortDetailDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.util.createAndShowModalPopup
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel
import com.alrolix.merchant.viewmodel.PickDetailViewModel

class PickDetailActivity : BaseActivity() {

    private val viewModel by viewModels<PickDetailViewModel>()
    /**
     * Built by ShareViewModelFactory.getInstance() instead of the default factory; this screen
     * only touches it through refreshPickDetail and setPickDetail.
     */
    private val shareViewModel by viewModels<PickDetailShareViewModel> {
        ShareViewModelFactory.getInstance()
    }
    private val pickOrderAdapter = PickDetailAdapter();
    /**
     * Registered with observeForever in bindData, so it is not tied to the lifecycle and must be
     * removed in onDestroy; bindData has to run first or that removal throws on the uninitialized
     * property.
     */
    private lateinit var refreshObserver: Observer<Resource<PickShortDetailDisplay>>
    private lateinit var callRefreshObserver: Observer<Boolean>
    /**
     * True while the expanded filter layout is applied; expandOrCollapse flips it before starting
     * the transition, so the interpolator already sees the new direction.
     */
    private var expand = false
    /**
     * findViewById is only reached inside getInterpolation, which runs while a transition plays,
     * so the views exist by then even though the transition sets below create this object during
     * construction.
     */
    private val interpolator by lazy {
        object : AccelerateDecelerateInterpolator() {
            override fun getInterpolation(input: Float): Float {
                val interpolation = super.getInterpolation(input)
                with(findViewById<View>(R.id.view_mask)) {
                    isClickable = expand
                    // Fades the mask with the transition's progress: at input 0.5 the
                    // interpolation is 0.5, giving alpha 0.25 either way; expanding ends at 0.5,
                    // collapsing ends at 0. The mask catches clicks only while expanded.
                    alpha = 0.5f * if (expand) interpolation else 1 - interpolation
                }
                return interpolation
            }

        }
    }

    /**
     * Collects the map returned by each refreshPickDetail call; putAll overwrites keys that
     * repeat.
     */
    private val params = mutableMapOf<String, String>()

    /**
     * Both sets share the interpolator above, so the mask fade follows the same progress as the
     * bounds change; TransitionSet plays its children together by default.
     */
    private val expandTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(ChangeBounds())
        .addTransition(Fade(Fade.IN))

    private val collapseTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(Fade(Fade.OUT))
        .addTransition(ChangeBounds())


    /**
     * Cloned from the live search container in viewLoaded; applying it returns the panel to its
     * collapsed layout.
     */
    private val pickCollapseSet = ConstraintSet()

    /**
     * Cloned from layout_pick_search_expand, the expanded arrangement of the same container.
     */
    private val pickExpandSet = ConstraintSet()

    override fun configureBar(barConfig: BarConfig) {
        barConfig.setTitle("配货单详情");
    }

    override fun bindData() {
        // 空数据页面
        pickOrderAdapter.setEmptyView(EmptyView.inflater(this));
        // The empty view stays off until bindPickDetail sees an empty parcel list, so no empty
        // page flashes before the first load.
        pickOrderAdapter.setUseEmpty(false);
        (findViewById<TextInputLayout>(R.id.input_selector_status).editText as AutoCompleteTextView).apply {
            // The selected status is kept in the field's tag and read by onSearch; before any pick
            // the tag is null and the status sent is an empty string.
            LoadingAdapter<ParcelStatusDisplay>().run {
                addItems(viewModel.stateData)
                setAdapter(this)
                setOnItemClickListener { _, _, position, _ ->
                    tag = getItem(position)?.status
                }
            }
        }

        val pickId = intent.getStringExtra("PICK_ID");
        // A missing PICK_ID extra becomes an empty id.
        viewModel.setPickId(pickId ?: "")
        viewModel.refreshPickOrderDetail.apply {
            // Every emission toggles the spinner; only a success rebinds the list and then syncs
            // the check-all box with the adapter's selection.
            refreshObserver = Observer { resource ->
                loadStatus(resource is Resource.Loading)
                if (resource is Resource.Success) {
                    bindPickDetail(resource.data);
                    findViewById<CheckBox>(R.id.check_all).isChecked =
                        pickOrderAdapter.isCheckAll();
                }
            }
            observeForever(refreshObserver);
        }
        // The emitted value is an adapter position; passing true as payload asks for a partial
        // rebind of that row.
        viewModel.changePositionData.observe(this) {
            pickOrderAdapter.notifyItemChanged(it, true);
        }

        // refresh the data from shared
        callRefreshObserver = Observer<Boolean> {
            onSearch();
        }
        shareViewModel.refreshPickDetail.observeForever(callRefreshObserver)

        // addSend publishes this key with the parcels of a new shipping note, so this screen
        // updates those parcels' status too; the payload is cast to List<Parcel>.
        LiveDataBus.subscribe<Any>("SEND_PARCELS", this) { parcels ->
            // update the status of the sent parcels
            viewModel.updateParcelStatus(parcels as List<Parcel>)
        }
        LiveDataBus.subscribe<ParcelDetail>("PARCEL_DETAIL", this) { parcel ->
            // apply the changed parcel detail to the listed parcels
            viewModel.changeAddress(pickOrderAdapter.data, parcel)
        }
    }

    /**
     * The spinner's visibility doubles as the busy flag that onSearch checks.
     */
    private fun loadStatus(loading: Boolean) {
        // set rotation animation
        findViewById<ImageView>(R.id.iv_loading).apply {
            // The animator is created once and cached in the ImageView's tag; later calls reuse
            // it.
            if (tag == null) {
                // One counterclockwise turn every 2000 ms, repeated without end.
                tag = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -360f).apply {
                    duration = 2000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
            }
        }.tag.let {
            it as ObjectAnimator
        }.run {
            if (loading) {
                start()
                findViewById<TextView>(R.id.tv_search).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
            } else {
                // end() jumps to -360 degrees, a full turn, so the icon rests in its start
                // orientation.
                end()
                findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pick_detail;
    }

    override fun viewLoaded() {
        changeSettingButton();

        // Links the adapter's check helper to the check-all box; each selection change then
        // refreshes the settings button.
        pickOrderAdapter.withCheckHelper()
            .withCheck(findViewById<CheckBox>(R.id.check_all));
        pickOrderAdapter.setCheckChangeListener {
            changeSettingButton();
        }

        // Opens the parcel in ParcelDetailActivity with editing allowed (PARCEL_ONLY_VIEW false).
        pickOrderAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this, ParcelDetailActivity::class.java)
                    .putExtra("PARCEL_ID", pickOrderAdapter.getItem(position).id)
                    .putExtra("PARCEL_ONLY_VIEW", false)
            )
        }

        findViewById<TextView>(R.id.tv_pick_list).setOnClickListener {
            //  open Pickupform list
            startActivity(Intent(this, PickListActivity::class.java));
        }

        findViewById<TextView>(R.id.tv_picks_setting).setOnClickListener {
            // Actions need a loaded pick detail; taps before the first successful load do nothing.
            if (viewModel.pickDetail == null) {
                return@setOnClickListener;
            }
            it.createAndShowModalPopup(
                mutableListOf("生成发货单", "生成包裹标签"),
            ) { position ->
                when (position) {
                    // Generate shipping note
                    0 -> addSend();
                    // Generate parcel tags
                    1 -> addLabels();
                }
            }
        }

        // Must run before any toggle, since the collapsed state is captured from the container as
        // first laid out.
        pickCollapseSet.clone(findViewById<ConstraintLayout>(R.id.container_parcel_search))
        pickExpandSet.clone(this, R.layout.layout_pick_search_expand)

        // show more action
        findViewById<LinearLayout>(R.id.view_search_toggle).apply {
            setOnClickListener {
                expandOrCollapse()
            }
        }

        // Search parcel detail
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            onSearch();
        }
    }

    /**
     * Collapses an open panel first, then drops the request if the spinner shows one is already
     * running.
     */
    private fun onSearch() {
        if (expand) {
            expandOrCollapse()
        }

        if (findViewById<ImageView>(R.id.iv_loading).visibility == View.VISIBLE) {
            return;
        }

        // An empty field gives an empty keyword; the status comes from the tag set by the
        // dropdown.
        val keyword = findViewById<EditText>(R.id.et_parcel_keyword).text ?: ""
        val status = (findViewById<TextInputLayout>(R.id.input_selector_status).editText as AutoCompleteTextView)
            .tag?.toString() ?: ""
        params.putAll(viewModel.refreshPickDetail(keyword.toString(), status))
    }

    private fun expandOrCollapse() {
        findViewById<View>(R.id.container_parcel_search).apply {
            // Scroll flags decide whether the panel scrolls away with the list: scroll,
            // enterAlways and snap when collapsed, none (pinned) while expanded.
            val scrollParams = layoutParams as AppBarLayout.LayoutParams;
            if (expand) {
                expand = false
                scrollParams.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
                this@PickDetailActivity.findViewById<TextView>(R.id.tv_more).text = "展开更多选项"

                // beginDelayedTransition must precede applyTo so the constraint change is animated
                // rather than applied at once.
                TransitionManager.beginDelayedTransition(
                    this@PickDetailActivity.findViewById<ConstraintLayout>(R.id.view_root),
                    collapseTransition
                )
                pickCollapseSet.applyTo(findViewById<ConstraintLayout>(R.id.container_parcel_search))
            } else {
                expand = true
                scrollParams.scrollFlags = 0;
                this@PickDetailActivity.findViewById<TextView>(R.id.tv_more).text = "收起"
                TransitionManager.beginDelayedTransition(
                    this@PickDetailActivity.findViewById<ConstraintLayout>(R.id.view_root),
                    expandTransition
                )
                pickExpandSet.applyTo(findViewById<ConstraintLayout>(R.id.container_parcel_search))
            }
            // Reassigning layoutParams makes the changed scroll flags take effect.
            layoutParams = scrollParams
        }
    }

    override fun initView() {
        // init recycle view
        findViewById<RecyclerView>(R.id.rv_order_list).adapter = pickOrderAdapter;
    }

    private fun bindPickDetail(detail: PickShortDetailDisplay?) {
        // The shared view model gets the view model's pickDetail even when detail is null.
        shareViewModel.setPickDetail(viewModel.pickDetail)
        detail?.run {
            findViewById<TextView>(R.id.tv_pick_number).text = ref;
            findViewById<TextView>(R.id.tv_time).text = createTime;
            findViewById<TextView>(R.id.tv_operator).text = contactName;
            findViewById<TextView>(R.id.tv_parcel_count).text = parcelCount;
            with(pickOrderAdapter) {
                setUseEmpty(parcels.isNullOrEmpty())
                // The new list is diffed against the current one instead of replacing it
                // wholesale.
                setDiffNewData(parcels.toMutableList())
            }
        }
    }

    private fun changeSettingButton() {
        with(findViewById<TextView>(R.id.tv_picks_setting)) {
            // Disabled with nothing selected; the label shows the selection count, e.g. 3 for
            // three checked parcels.
            isEnabled = pickOrderAdapter.selectionCount > 0
            text = String.format(getString(R.string.format_picks_setting), pickOrderAdapter.selectionCount)
        }
    }

    private fun addSend() {
        val checkItems = pickOrderAdapter.selectionItems;
        if (checkItems.isNullOrEmpty()) {
            return;
        }
        // Compared with false, so a null result from checkOrderSend still lets the send go ahead.
        if (viewModel.checkOrderSend(checkItems) == false) {
            return
        }

        // Stops here when the pick detail is not loaded.
        viewModel.pickDetail?.let {
            it
        } ?: return

        // On success the selection is cleared, the sent parcels are published on SEND_PARCELS, and
        // a dialog shows the new note's ref and can open its details.
        viewModel.orderSend(checkItems).observe(this) {
            LoadStatusHelper.waiting(it, this) { result ->
                pickOrderAdapter.withCheckHelper().setCheck(false);

                result?.let {
                    // publish send parcel changes
                    LiveDataBus.publish("SEND_PARCELS", it.parcels);

                    // Generate delivery notes successfully
                    MaterialAlertDialogBuilder(this)
                        .setTitle("生成发货单")
                        .setMessage("发货单号:${it.ref ?: ""}")
                        .setNegativeButton("取消") { dialog, _ ->
                            // cancel
                            dialog.dismiss()
                        }
                        .setPositiveButton("发货单详情") { dialog, _ ->
                            dialog.dismiss()
                            // The whole result object is passed as the SEND_DETAIL extra.
                            startActivity(
                                Intent(this, SendDetailActivity::class.java)
                                    .putExtra("SEND_DETAIL", it)
                            )
                        }
                        .show();
                }
            }
        }
    }

    private fun addLabels() {
        // The dialog shows how many parcels are selected; confirming hands the prefix and number
        // fields, as text, to postLabels.
        InputDialog(this)
            .setInputLayout(R.layout.dialog_edit_parcel_label)
            .setConfirmId(R.id.tv_confirm)
            .setTextAttr(R.id.tv_parcel_count, pickOrderAdapter.selectionCount.toString())
            .setConfirmListener { dialog ->
                val prefix = dialog.getText(R.id.et_prefix)
                val number = dialog.getText(R.id.et_number)
                postLabels(prefix, number)
            }
            .show()
    }

    private fun postLabels(prefix: String, number: String) {
        // Labels are made for the current selection; the returned detail rebinds the list, and the
        // checks are cleared.
        viewModel.parcelLabels(pickOrderAdapter.selectionItems, prefix, number).observe(this) {
            LoadStatusHelper.updating(it, this) { result ->
                pickOrderAdapter.withCheckHelper().setCheck(false);
                bindPickDetail(result)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, such as after returning from
        // parcel details.
        onSearch()
    }

    override fun onBackPressed() {
        if (expand) {
            // Back collapses an open filter panel through the toggle instead of leaving the
            // screen.
            findViewById<LinearLayout>(R.id.view_search_toggle).performClick()
        } else {
            super.onBackPressed();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both observers were added with observeForever and would outlive the activity if not
        // removed here.
        viewModel.refreshPickOrderDetail.removeObserver(refreshObserver)
        shareViewModel.refreshPickDetail.removeObserver(callRefreshObserver)
    }
}
