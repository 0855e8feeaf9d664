/*
 * Shows car makes as an alphabetical list with letter section headers and a side letter index, and
 * records the chosen make on the hosting release activity. Makes come from two sources: a local
 * database read through the view model's Maybe, and the LiveData from getMakes. Both feed
 * processMakesData, which rebuilds the shared lists behind the two adapters. makeAlphaAdapter is
 * lateinit and assigned in initView, so initView must run before the getMakes observer fires. On
 * destroy, the last unfiltered list is written back to the database.
 */
package com.alrolix.house.buycar.releasecar.make_series_model

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarDB
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarMakeDbBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeDetailAdapter
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity
import com.alrolix.house.buycar.widget.SideIndicator

import io.reactivex.Observable

class BuyCarSelectMakeFragment : BaseSupportedFragment<BuyCarSelectMakeViewModel>() {

    /**
     * Unfiltered list from the last processMakesData call; onDestroy persists it.
     */
    private val originMakeData = mutableListOf<BuyCarMakeDbBean>()
    /**
     * Flat list of header and item entries; header entries carry no bean, so t is null for them.
     */
    private val makeData = mutableListOf<SectionEntity<BuyCarMakeDbBean>>()
    private val makeAdapter = BuyCarSelectMakeDetailAdapter(
        R.layout.buycar_select_make_item,
        R.layout.buycar_select_make_head,
        makeData
    )

    /**
     * One letter per header in makeData, in the same order, so an indicator index maps straight to
     * a header.
     */
    private val makeAlphaData = mutableListOf<String>()
    private lateinit var makeAlphaAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var releaseActivity: BuyCarReleaseCarActivity


    /**
     * Keeps makes whose type is ALL or empty, sorts them by the first character of enName only,
     * and groups them by that character. For example "Audi", "BMW", "Acura" give letters [A, B]
     * and entries [A, Audi, Acura, B, BMW]. A stable sort keeps the input order inside a letter,
     * and a lowercase initial forms its own group.
     */
    private fun processMakesData(data: List<BuyCarMakeDbBean>) {
        originMakeData.clear()
        originMakeData.addAll(data)
        makeAlphaData.clear()
        makeData.clear()
        // One value is shared by every kept make, so the whole batch is stamped with the same
        // time.
        var timeStamp = System.currentTimeMillis()

        val disposable = Observable.fromIterable(data)
            .filter { it.type == BuyCarMakeDbBean.SaveType.ALL.value || it.type.isEmpty() }
            .sorted { o1, o2 ->
                o1.enName!![0].compareTo(o2.enName!![0])
            }
            .groupBy { it.enName!!.substring(0, 1) }
            .subscribe({
                makeAlphaData.add(it.key!!)
                makeData.add(object : SectionEntity<BuyCarMakeDbBean>(true, it.key!!) {})
                // The source is sorted, so each letter's makes are contiguous and land right after
                // their header.
                it.subscribe {
                    // These writes change the shared bean objects in place, so originMakeData
                    // carries the new timestamp and type when it is saved.
                    it.timeStamp = timeStamp
                    it.type = BuyCarMakeDbBean.SaveType.ALL.value
                    makeData.add(object : SectionEntity<BuyCarMakeDbBean>(it) {})
                }
            }, {
                it.printStackTrace()
            })
        registerReleaseOnDestroy(disposable)
    }

    /**
     * Scrolls to the first entry whose bean id equals the chosen makeId, or to the top if there is
     * none. Header entries have a null id and never match, because makeId is checked non-null
     * first.
     */
    private fun scrollToSelectedMake() {
        if (releaseActivity.carLocalBean.makeId == null) {
            return
        }
        var target = -1
        for ((index, make) in makeData.withIndex()) {
            val id = make.t?.id
            if (id == releaseActivity.carLocalBean.makeId) {
                target = index
                break
            }
        }
        requireView().findViewById<RecyclerView>(R.id.make_rv)
            .smoothScrollToPosition(if (target >= 0) target else 0)
    }

    override fun initData() {
        releaseActivity = activity as BuyCarReleaseCarActivity
        val dao = BuyCarDB.getInstance(requireContext()).makeSeriesDao()
        viewModel = BuyCarSelectMakeViewModel(dao)
        val disposable = viewModel.getMakesDB().subscribe { data ->
            data?.let {
                processMakesData(data)
                scrollToSelectedMake()
            }
        }

        registerReleaseOnDestroy(disposable)
        makeAdapter.notifyDataSetChanged()

        // Every incoming make is set to type ALL before processing, so none is dropped by the type
        // filter in processMakesData.
        viewModel.getMakes().observe(this) {
            it?.forEach { item -> item.type = BuyCarMakeDbBean.SaveType.ALL.value }
            it?.let {
                processMakesData(it)
                scrollToSelectedMake()
            }
            makeAdapter.notifyDataSetChanged()
            makeAlphaAdapter.notifyDataSetChanged()
        }

        // This flag works once: it is cleared before the state moves on, so the fragment skips
        // straight to series selection only a single time.
        if (releaseActivity.isLinkToSeriesModel) {
            releaseActivity.isLinkToSeriesModel = false
            releaseActivity.releaseState = BuyCarReleaseCarActivity.ReleaseState.SELECT_SERIES_MODEL
        }
    }

    override fun initEvent() {

        // Header rows are ignored. An item click stores the make id and label on the activity and
        // switches it to series selection.
        makeAdapter.setOnItemClickListener { adapter, view, position ->
            if (makeData[position].isHeader) {
                return@setOnItemClickListener
            }
            releaseActivity.carLocalBean.makeId = makeData[position].t.id
            releaseActivity.carLocalBean.makeText = makeData[position].t.label
            releaseActivity.releaseState = BuyCarReleaseCarActivity.ReleaseState.SELECT_SERIES_MODEL
        }

        requireView().findViewById<SideIndicator>(R.id.alpha_indicator)
            .setOnIndicatorChangeListener(object : SideIndicator.OnIndicatorChangeListener {
                // Looks up the letter at the touched index, then scrolls to the first header with
                // that text.
                override fun onIndexChange(index: Int) {
                    val target = makeAlphaData[index]
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.make_rv)
                    val position = makeData.indexOfFirst { it.header == target }
                    recyclerView.smoothScrollToPosition(position)
                }
            })
    }

    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.make_rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.make_rv).adapter = makeAdapter
        requireView().findViewById<RecyclerView>(R.id.make_rv).addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            .apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            })

        requireView().findViewById<SideIndicator>(R.id.alpha_indicator).layoutManager = LinearLayoutManager(requireContext())

        makeAlphaAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.buycar_select_make_indicator_item, makeAlphaData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.alpha_tv, item!!)
            }
        }
        requireView().findViewById<SideIndicator>(R.id.alpha_indicator).adapter = makeAlphaAdapter
    }

    /**
     * Saves originMakeData, which includes makes that the type filter removed from the list.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.saveMakesToDB(originMakeData)
    }

    override fun getContentViewId(): Int = R.layout.buycar_avt_select_make

}
