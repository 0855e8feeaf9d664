/*
 * Lets the user pick a car make and then one or more of its series, and returns that choice to the
 * calling activity. startBack launches the screen for a result with a map of preset make and
 * series ids. initParams reads that map, loadData pulls the make list, and choosing a make (or a
 * preset one) loads that make's series. Makes are listed alphabetically with a header row for each
 * first letter, mirrored by a side letter index. Series selection is kept in the series adapter's
 * flag list, which runs parallel to seriesList, and confirm turns the flags into a comma-joined id
 * string in the result map.
 */
package com.alrolix.house.buycar.carnew

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarNewApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.carnew.data.NewCarSelectMakeAdapter
import com.alrolix.house.buycar.carnew.data.NewCarSelectMakeBean
import com.alrolix.house.buycar.carnew.data.NewCarSelectSeriesAdapter
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.house.buycar.widget.SideIndicator
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.new_car_make_series_activity.*

import okhttp3.Headers

class NewCarSeriesActivity : BaseActivity() {
    companion object {
        /**
         * Extra key for both the incoming preset map and the result map set by the confirm
         * handler.
         */
        const val KeyMap = "arg_car_map"
        const val Single = 0
        const val Multiple = 1
        /**
         * Does nothing when context is null. Null make or series ids are sent as empty strings,
         * and the result comes back to the caller with request code 1. The open animation runs
         * only when the caller is a BaseActivity.
         */
        @JvmStatic
        fun startBack(
            context: Activity?,
            makes: String?,
            series: String?,
            single: Boolean = true
        ) {
            context?.run {
                val map = HashMap<String, String>()
                map["makeIds"] = makes ?: ""
                map["seriesIds"] = series ?: ""
                val intent = Intent(context, NewCarSeriesActivity::class.java)
                    .putExtra(KeyMap, map)
                    .putExtra("isSingle", single)
                startActivityForResult(intent, 1)
                (this as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    /**
     * Holds the grouping subscription made in getMakeList and is cleared in onDestroy.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Mixed rows: before each group there is a header bean that carries only a letter, followed by
     * that group's makes. Header rows are recognised by a non-empty letter.
     */
    private val makeList = ArrayList<NewCarSelectMakeBean>()
    private val makeAdapter = NewCarSelectMakeAdapter(makeList)
    /**
     * One letter per header row in makeList, in the same order, feeding the side index. Indicator
     * positions are looked up here.
     */
    private val makeAlphaList = mutableListOf<String>()
    private val seriesList = ArrayList<NewCarSelectMakeBean>()
    /**
     * Selection flags live in seriesAdapter.selectedStateList, one per seriesList entry, rebuilt
     * on each successful series load.
     */
    private val seriesAdapter = NewCarSelectSeriesAdapter(seriesList)
    private lateinit var makeAlphaAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Id of the make whose series are shown. When it is null or empty, getSeriesList does nothing
     * and confirm returns empty ids.
     */
    private var selectedMakeId: String? = null
    /**
     * Series ids from the caller. Each successful series load marks matching rows, and taps do not
     * update this list, so a refresh restores the preset selection.
     */
    private var selectedSeriesIds: List<String>? = null
    private var selectedModelIds: String? = null

    //    true 时只能单选，false 时可以多选
    private var isSingle = true
    /**
     * -1 means none. Reset moves the current value into beforeSelectedMakeIndex, and the next
     * series tap in multi mode brings it back.
     */
    private var selectedMakeIndex = -1
    private var beforeSelectedMakeIndex = -1

    private var filterFirst = false
    override fun getContentViewId(): Int {
        return R.layout.new_car_make_series_activity
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            title = "选择品牌车系"
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            this.isChangeStatusBarTextColor = true
        }
    }

    override fun initParams() {
        // Starting to drag the make list hides the series panel and the bottom bar.
        ncms_make_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    if (ncms_series_lay.visibility == View.VISIBLE) {
                        ncms_series_lay.visibility = View.GONE
                        ncms_bottom_lay.visibility = View.GONE
                    }
                }
            }
        })
        // Header rows are ignored. A make tap shows the make's label and 20dp icon in
        // ncms_unlimit_2, stores its id, and starts the series refresh, whose listener calls
        // getSeriesList.
        makeAdapter.setOnItemClickListener { _, _, position ->
            if (position in makeList.indices) {
                val itemBean = makeList[position]
                if (UText.isNotEmpty(itemBean.letter)) return@setOnItemClickListener
                selectedMakeIndex = position
                ncms_unlimit_2.text = itemBean.label
                ncms_unlimit_2.loadUrl(
                    itemBean.icon ?: "",
                    20.toPx(),
                    true
                )
                selectedMakeId = itemBean.id
                ncms_series_swipeLayout.autoRefresh()
            }
        }
        seriesAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in seriesList.indices) {
                // In single mode the tap goes to toSelectDone and no flag is toggled.
                if (isSingle) {
                    toSelectDone()
                    return@setOnItemClickListener
                }
                if (selectedMakeIndex == -1) {
                    selectedMakeIndex = beforeSelectedMakeIndex
                }
                // The flag and the row view are flipped together, so the row changes without a
                // rebind. Select-all is then on only when every flag is set.
                seriesAdapter.selectedStateList[position] =
                    !seriesAdapter.selectedStateList[position]
                view.isSelected = !view.isSelected
                ncms_series_all.isSelected = seriesAdapter.selectedStateList.all { it }
            }
        }
        // Toggles select-all and copies its new state into every flag. notifyDataSetChanged then
        // rebinds the rows from those flags.
        ncms_series_all.setOnClickListener {
            it.isSelected = !it.isSelected
            seriesAdapter.selectedStateList.forEachIndexed { i, _ ->
                seriesAdapter.selectedStateList[i] = it.isSelected
                ncms_series_rv.getChildAt(i)?.isSelected = it.isSelected
            }
            seriesAdapter.notifyDataSetChanged()
        }
        // Reset clears all series flags, then confirm returns. If a make is still selected, the
        // result holds makeIds and no seriesIds entry; if none is selected, both values are empty
        // strings. This button is hidden in single mode.
        ncms_unlimit_1.setOnClickListener {
            ncms_reset.performClick()
            ncms_confirm.performClick()
        }
        ncms_letter.setOnIndicatorChangeListener(object : SideIndicator.OnIndicatorChangeListener {
            // Maps the indicator position to a letter, then to that letter's header row. The
            // header is found first because getMakeList adds it ahead of its makes.
            override fun onIndexChange(index: Int) {
                val indexChar = makeAlphaList[index]
                val targetIndex = makeList.indexOfFirst { it.letter == indexChar }
                if (targetIndex >= 0) {
                    scrollToMakePosition(targetIndex)
                }
            }
        })
        // Clears the series flags and the select-all state but keeps selectedMakeId, so a confirm
        // afterwards still returns the make.
        ncms_reset.setOnClickListener {
            beforeSelectedMakeIndex = selectedMakeIndex
            selectedMakeIndex = -1
            Collections.fill(seriesAdapter.selectedStateList, false)
            ncms_series_all.isSelected = false
            seriesAdapter.notifyDataSetChanged()
        }
        // Example: flags true, false, true over series ids 11, 12, 13 build "11,13,", and removing
        // the trailing comma gives seriesIds "11,13". The index check skips flags beyond the
        // current seriesList. When nothing is selected, seriesIds is left out of the map.
        ncms_confirm.setOnClickListener {
            val map = HashMap<String, String>()
            if (UText.isEmpty(selectedMakeId)) {
                map["makeIds"] = ""
                map["seriesIds"] = ""
                setResult(Activity.RESULT_OK, Intent().putExtra(KeyMap, map))
                finish()
                return@setOnClickListener
            }
            map["makeIds"] = selectedMakeId!!
            val seriesBuilder = StringBuilder()
            seriesAdapter.selectedStateList.forEachIndexed { index, selected ->
                if (index < seriesList.size && selected) {
                    seriesBuilder.append(seriesList[index].id).append(",")
                }
            }
            if (seriesBuilder.isNotEmpty()) {
                seriesBuilder.deleteCharAt(seriesBuilder.length - 1)
                map["seriesIds"] = seriesBuilder.toString()
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(KeyMap, map))
            finish()
        }
        ncms_model_back.setOnClickListener {
            ncms_model_lay.visibility = View.GONE
        }
        ncms_model_lay.visibility = View.GONE
        // These refresh listeners are the only callers of the two loaders, so each autoRefresh
        // call elsewhere ends in getMakeList or getSeriesList.
        ncms_make_swipeLayout.setOnRefreshListener {
            getMakeList()
        }
        ncms_series_swipeLayout.setOnRefreshListener {
            getSeriesList()
        }
        // The cast is unchecked, so the activity expects the KeyMap extra that startBack supplies.
        // An empty seriesIds string splits into one empty item, which the filter drops, leaving an
        // empty list.
        val map = this.intent.getSerializableExtra(KeyMap) as HashMap<String, String>
        selectedMakeId = map["makeIds"]
        selectedSeriesIds = map["seriesIds"]?.split(",")?.filter { UText.isNotEmpty(it) }
        selectedModelIds = map["modelIds"]
        // Falls back to single mode when the extra is missing, and passes the mode on to the
        // series adapter.
        isSingle = intent.getBooleanExtra("isSingle", isSingle)
        seriesAdapter.isSingle(isSingle)
        if (isSingle) {
            ncms_unlimit_1.visibility = View.GONE
        }
    }

    override fun initView() {
        ncms_make_rv.layoutManager = LinearLayoutManager(this)
        ncms_make_rv.adapter = makeAdapter
        ncms_make_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
        })

        ncms_letter.layoutManager = LinearLayoutManager(this)
        // Letter index adapter over makeAlphaList. It must be assigned before getMakeList's
        // success callback, which notifies it.
        makeAlphaAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.buycar_select_make_indicator_item,
            makeAlphaList
        ) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.alpha_tv, item!!)
            }
        }
        ncms_letter.adapter = makeAlphaAdapter

        ncms_series_rv.layoutManager = LinearLayoutManager(this)
        ncms_series_rv.adapter = seriesAdapter
        ncms_series_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
        })
    }

    override fun loadData() {
        // Starts the make refresh, whose listener calls getMakeList.
        ncms_make_swipeLayout.autoRefresh()
    }

    private fun getMakeList() {
        CarNewApi.getNewCarMakes(object : HttpNewListener<ArrayList<NewCarSelectMakeBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: ArrayList<NewCarSelectMakeBean>?) {
                ncms_make_swipeLayout.isRefreshing = false
                makeList.clear()
                makeAlphaList.clear()
                if (UText.isNotEmpty(beans)) {
                    // With no scheduler, fromIterable runs the sort, the grouping and both
                    // subscriptions on this thread before subscribe returns, so makeList is
                    // complete by the time notifyDataSetChanged runs. Sorting by the first
                    // character of en_name makes the groups come out in letter order. Example:
                    // Benz, Audi, BMW give A header, Audi, B header, Benz, BMW, and makeAlphaList
                    // becomes A, B.
                    val disposable = Observable.fromIterable(
                        beans
                    ).sorted { t1, t2 -> t1.en_name!![0].compareTo(t2.en_name!![0]) }
                        .groupBy { item -> item.en_name!!.substring(0, 1) }
                        .subscribe({
                            makeAlphaList.add(it.key!!)
                            makeList.add(NewCarSelectMakeBean(letter = it.key))
                            it.subscribe { itemBean -> makeList.add(itemBean) }
                        }, { throwable -> throwable.printStackTrace() })
                    disposables.add(disposable)
                    makeAdapter.notifyDataSetChanged()
                    // A preset make is looked up by id and scrolled to. Its series are then
                    // requested by selectedMakeId, not by the index.
                    if (UText.isNotEmpty(selectedMakeId)) {
                        selectedMakeIndex =
                            makeList.indexOfFirst { it.id == selectedMakeId }
                        scrollToMakePosition(selectedMakeIndex)
                        ncms_series_swipeLayout.autoRefresh()
                    }
                    makeAlphaAdapter.notifyDataSetChanged()
                } else {
                    makeAdapter.notifyDataSetChanged()
                    makeAlphaAdapter.notifyDataSetChanged()
                }
            }

            // Only the spinner stops, because the lists are cleared only on success, so the
            // previous rows stay.
            override fun HttpFail(error: ApiException?) {
                ncms_make_swipeLayout.isRefreshing = false
            }
        })
    }

    private fun getSeriesList() {
        // Without a make, nothing is shown or requested. The panel is shown and old rows are
        // cleared before the request, so the previous make's series do not linger. The bottom bar
        // appears only in multi mode.
        if (UText.isEmpty(selectedMakeId)) return
        ncms_series_lay.visibility = View.VISIBLE
        if (!isSingle) {
            ncms_bottom_lay.visibility = View.VISIBLE
        }
        seriesList.clear()
        seriesAdapter.notifyDataSetChanged()
        CarNewApi.getNewCarSeries(
            selectedMakeId!!,
            object : HttpNewListener<ArrayList<NewCarSelectMakeBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beans: ArrayList<NewCarSelectMakeBean>?) {
                    ncms_series_swipeLayout.isRefreshing = false
                    if (UText.isNotEmpty(beans)) {
                        seriesList.addAll(beans!!)
                        // Flags are rebuilt to the new list size, then the caller's ids are
                        // matched against each row, and ids not found in this make's series are
                        // ignored. Example: preset ids 12 and 99 over series 11, 12 mark only the
                        // second row.
                        seriesAdapter.selectedStateList = MutableList(seriesList.size) { false }
                        //选中状态
                        selectedSeriesIds?.forEach { itemId ->
                            seriesList.forEachIndexed { i, itemBean ->
                                if (itemBean.id == itemId) {
                                    seriesAdapter.selectedStateList[i] = true
                                }
                            }
                        }
                        ncms_series_all.isSelected = seriesAdapter.selectedStateList.all { it }
                    }
                    seriesAdapter.notifyDataSetChanged()
                }

                // The list was already cleared before the request, so a failure leaves the series
                // panel empty.
                override fun HttpFail(error: ApiException?) {
                    ncms_series_swipeLayout.isRefreshing = false
                    seriesAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun toSelectDone() {
    }

    /**
     * Smooth-scrolls the make list to the given row. It is used by the letter index and for the
     * preset make after loading.
     */
    private fun scrollToMakePosition(targetIndex: Int) {
        ncms_make_rv.fling(0, 0)
        ncms_make_rv.smoothScrollToPosition(targetIndex)
    }

    /**
     * Releases the subscription collected in getMakeList.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
